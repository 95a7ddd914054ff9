package org.mgbox.core.util;

import java.lang.reflect.Field;

/**
 * Finds hidden fields of a class or of its superclasses.
 */
public final class Reflector {

    private final Class<?> type;

    private Reflector(Class<?> type) {
        this.type = type;
    }

    public static Reflector on(Class<?> type) {
        return new Reflector(type);
    }

    /**
     * The field of that name declared by the class or the nearest superclass, made accessible.
     */
    public ReflectField field(String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectField(field);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(type.getName() + "." + name);
    }
}
