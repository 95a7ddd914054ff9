package app.download.callback;

/**
 * It has a single abstract method, so a lambda or a method reference can be passed wherever a
 * ResultCallback is expected.
 */
@FunctionalInterface
public interface ResultCallback<R> {
    void call(R result);
}
