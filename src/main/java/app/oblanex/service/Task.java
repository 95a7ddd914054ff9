/*
 * Work that returns a value, run by ExtractorSessionStore.runLocked under its lock.
 */
package app.oblanex.service;

public interface Task<T> {
    T call();
}
