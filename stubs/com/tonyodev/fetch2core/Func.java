// Stand-in for Fetch2's Func (com.tonyodev.fetch2core, not served by the registry): the callback
// that gets a result.
package com.tonyodev.fetch2core;

/**
 * It has the same single-method shape as Func2, but the two types are not assignable to
 * each other.
 */
@FunctionalInterface
public interface Func<R> {
    void call(R item);
}
