package app.core.support;

import java.util.List;

/**
 * A strategy that records suppressed exceptions in a {@link SuppressedExceptionStorage}, which
 * holds the thrown exceptions only weakly so that they can still be garbage collected.
 */
public final class WeakSuppressionStrategy extends ThrowableSuppressionStrategy {

  /** Storage of the suppressed exceptions, keyed weakly by the thrown exception. */
  public final SuppressedExceptionStorage storage = new SuppressedExceptionStorage();

  /** Creates a WeakSuppressionStrategy. */
  public WeakSuppressionStrategy() {}

  @Override
  public final void addSuppressed(Throwable target, Throwable suppressed) {
    // The self check runs before the null check, so passing null for both arguments throws
    // IllegalArgumentException.
    if (suppressed == target) {
      throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
    }

    if (suppressed == null) {
      throw new NullPointerException("The suppressed exception cannot be null.");
    }

    // Repeat calls for the same live target return the same shared list, so appends from several
    // threads accumulate.
    List<Throwable> list = storage.listFor(target);
    list.add(suppressed);
  }

}
