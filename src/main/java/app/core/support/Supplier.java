/*
 * Generic value source, implemented by DelegatingProvider and StoreFactory.
 */
package app.core.support;

public interface Supplier<T> {
     T get();
}
