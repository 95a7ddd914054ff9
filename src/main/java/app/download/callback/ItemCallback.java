package app.download.callback;

/**
 * It has the same single-method shape as ResultCallback, but the two types are not assignable to
 * each other.
 */
@FunctionalInterface
public interface ItemCallback<R> {
    void call(R item);
}
