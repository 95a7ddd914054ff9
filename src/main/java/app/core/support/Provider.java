/*
 * Generic source of a value, read through get.
 */
package app.core.support;

public interface Provider<T> {

    T get();
}
