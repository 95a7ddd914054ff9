/*
 * STRATEGY is chosen once when the class loads. It uses the platform addSuppressed when reflection
 * finds it and WeakSuppressionStrategy when the method is missing.
 */
package app.core.support;

/**
 * Attaches suppressed exceptions through the platform when it can, else through a weak store.
 */
public final class ThrowableUtil {

    public static final ThrowableSuppressionStrategy STRATEGY = pickStrategy();

    public static void addSuppressed(Throwable target, Throwable suppressed) {
        STRATEGY.addSuppressed(target, suppressed);
    }

    private static ThrowableSuppressionStrategy pickStrategy() {
        try {
            // Only probes for the method; the Method object is discarded.
            Throwable.class.getMethod("addSuppressed", Throwable.class);
            return new ThrowableSuppressionStrategy() {
                @Override
                public void addSuppressed(Throwable target, Throwable suppressed) {
                    target.addSuppressed(suppressed);
                }
            };
        } catch (NoSuchMethodException e) {
            return new WeakSuppressionStrategy();
        } catch (Throwable e) {
            // Catches anything else reflection can throw, such as SecurityException, so class
            // initialisation never fails.
            return new NoOpSuppressionStrategy();
        }
    }
}
