/*
 * Sends info and warning messages to a replaceable array of Listener objects. The static logInfo
 * and logWarning forward to broadcaster, which passes the message and arguments unchanged to each
 * listener in array order. With the default empty array, every message is dropped.
 */
package logging.core;

public final class Logger {

    public static final Listener[] EMPTY_LISTENERS = new Listener[0];
    /**
     * Change the listeners by assigning a new array rather than editing this one, since each
     * broadcast reads the reference once and loops over that array.
     */
    public static volatile Listener[] listeners = EMPTY_LISTENERS;

    public static void logInfo(String msg, Object... args) {
        broadcaster.logInfo(msg, args);
    }

    public static void logWarning(String msg, Object... args) {
        broadcaster.logWarning(msg, args);
    }

    public static final Listener broadcaster = new Listener() {
        @Override
        public void logInfo(String msg, Object... args) {
            // Copying the field into a local first means a concurrent reassignment does not affect
            // a broadcast that is already running.
            Listener[] listeners = Logger.listeners;
            for (Listener listener : listeners) {
                listener.logInfo(msg, args);
            }
        }

        @Override
        public void logWarning(String msg, Object... args) {
            Listener[] listeners = Logger.listeners;
            for (Listener listener : listeners) {
                listener.logWarning(msg, args);
            }
        }
    };

    public static abstract class Listener {

        public abstract void logInfo(String msg, Object... args);

        public abstract void logWarning(String msg, Object... args);
    }
}
