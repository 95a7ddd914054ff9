/*
 * Logging entry points whose bodies are empty, so every call here does nothing and writes no
 * output.
 */
package app.util.log;

public final class DebugLog {
    public static void log(String msg) {
    }

    public static void log(String tag, Object msg) {
    }

    public static void logFormat(String tag, Object format, Object arg1, Object arg2) {
    }

    public static void logEmpty() {
    }
}
