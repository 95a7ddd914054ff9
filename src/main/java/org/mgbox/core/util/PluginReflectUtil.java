package org.mgbox.core.util;

import java.lang.reflect.Method;

/**
 * Class lookups that bypass a loader's parent chain.
 */
public final class PluginReflectUtil {

    private static Method findClassMethod;

    private PluginReflectUtil() {
    }

    /**
     * Looks the class up in the loader's own path only (its findClass), so a loader whose parent
     * chain leads back to the caller is not entered again. Returns null when the class is absent.
     */
    public static Class<?> findClass(ClassLoader loader, String name) {
        try {
            if (findClassMethod == null) {
                Method method = ClassLoader.class.getDeclaredMethod("findClass", String.class);
                method.setAccessible(true);
                findClassMethod = method;
            }
            return (Class<?>) findClassMethod.invoke(loader, name);
        } catch (Throwable ex) {
            return null;
        }
    }
}
