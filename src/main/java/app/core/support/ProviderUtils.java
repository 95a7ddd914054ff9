package app.core.support;

/**
 * Turns factories into cached suppliers and lazy providers for the dependency graph.
 */
public final class ProviderUtils {

    /**
     * Wraps a factory so its first get() result is kept and returned by every later call. Safe for
     * several threads: the factory runs once.
     */
    public static <T> Supplier<T> asSupplier(Supplier<T> factory) {
        ComponentUtil.checkNotNull(factory);
        return factory instanceof Cached ? factory : new Cached<>(factory);
    }

    /** A lazy provider over the supplier; it is asked on the first get() only. */
    public static <T> Provider<T> toProvider(Supplier<T> supplier) {
        ComponentUtil.checkNotNull(supplier);
        final Cached<T> cached = supplier instanceof Cached ? (Cached<T>) supplier : new Cached<>(supplier);
        return cached::get;
    }

    /** Double-checked memoising supplier. */
    static final class Cached<T> implements Supplier<T> {
        private static final Object UNSET = new Object();
        private volatile Supplier<T> factory;
        private volatile Object value = UNSET;

        Cached(Supplier<T> factory) {
            this.factory = factory;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T get() {
            Object result = value;
            if (result == UNSET) {
                synchronized (this) {
                    result = value;
                    if (result == UNSET) {
                        result = factory.get();
                        value = result;
                        factory = null;
                    }
                }
            }
            return (T) result;
        }
    }
}
