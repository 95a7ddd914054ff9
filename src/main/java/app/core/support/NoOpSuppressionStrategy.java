package app.core.support;

/** A ThrowableSuppressionStrategy that does nothing. */
public final class NoOpSuppressionStrategy extends ThrowableSuppressionStrategy {

  /** Creates a NoOpSuppressionStrategy. */
  public NoOpSuppressionStrategy() {}

  /**
   * Drops the suppressed exception and performs no argument checks.
   */
  @Override
  public final void addSuppressed(Throwable target, Throwable suppressed) {}

}
