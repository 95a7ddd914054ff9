/*
 * Supplier that forwards get to a delegate assigned exactly once, after the provider itself
 * exists.
 */
package app.core.support;

public final class DelegatingProvider<T> implements Supplier<T> {

    public Supplier<T> delegate;

    public static <T> void setDelegate(Supplier<T> delegatingProvider, Supplier<T> delegate) {
        ComponentUtil.checkNotNull(delegate);
        // The first argument is cast, so any Supplier that is not a DelegatingProvider throws
        // ClassCastException.
        DelegatingProvider<T> castProvider = (DelegatingProvider<T>) delegatingProvider;
        // A second assignment throws IllegalStateException, so the delegate is fixed once it is
        // set.
        if (castProvider.delegate != null) {
            throw new IllegalStateException();
        } else {
            castProvider.delegate = delegate;
        }
    }

    @Override
    public final T get() {
        Supplier<T> current = delegate;
        if (current != null) {
            return current.get();
        } else {
            // Calling get before setDelegate fails here.
            throw new IllegalStateException();
        }
    }
}
