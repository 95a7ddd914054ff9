/*
 * Raises ClassCastException with its stack trace passed through StackTraces.sanitizeStackTrace,
 * and casts objects to List for mutable-list use.
 */
package app.util.kotlin;

import kotlin.jvm.internal.markers.KMutableList;

import java.util.List;

public class TypeIntrinsicsKt {

    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        StackTraces.sanitizeStackTrace(throwable, TypeIntrinsicsKt.class.getName());
        return throwable;
    }

    public static ClassCastException throwClassCast(ClassCastException e) {
        throw sanitizeStackTrace(e);
    }

    public static void throwClassCastMessage(String message) {
        throw throwClassCast(new ClassCastException(message));
    }

    /**
     * Builds the message from the runtime class name; for example, an Integer gives
     * java.lang.Integer cannot be cast to the target, and a null value prints null.
     */
    public static void throwClassCastTo(Object e, String s) {
        String className = e == null ? "null" : e.getClass().getName();
        throwClassCastMessage(className + " cannot be cast to " + s);
    }

    public static List asMutableList(Object o) {
        // Values carrying KMutableList are rejected even when they implement List.
        if (o instanceof KMutableList) {
            throwClassCastTo(o, "kotlin.collections.MutableList");
            // throwClassCastTo always throws, so this return is never reached.
            return null;
        }
        return castToMutableList(o);
    }

    public static List castToMutableList(Object o) {
        try {
            // A null argument casts without error and is returned as null.
            return (List) o;

        } catch (ClassCastException e) {
            throwClassCast(e);
            return null;
        }
    }
}
