package org.mgbox.core.util;

import java.lang.reflect.Field;

/**
 * An accessible field found by {@link Reflector}.
 */
public final class ReflectField {

    private final Field field;

    ReflectField(Field field) {
        this.field = field;
    }

    /**
     * Reads the static field.
     */
    public Object get() throws IllegalAccessException {
        return field.get(null);
    }

    /**
     * Writes the field on target, or the static field when target is null.
     */
    public void set(Object target, Object value) throws IllegalAccessException {
        field.set(target, value);
    }
}
