package app.core.support;

/**
 * Pluggable way to attach a suppressed exception to a thrown one.
 */
public abstract class ThrowableSuppressionStrategy {

    /** Creates a ThrowableSuppressionStrategy */
    public ThrowableSuppressionStrategy() {}

    /** Adds a suppressed exception to the target exception */
    public abstract void addSuppressed(Throwable target, Throwable suppressed);
}
