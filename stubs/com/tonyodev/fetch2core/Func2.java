// Stand-in for Fetch2's Func2 (com.tonyodev.fetch2core, not served by the registry): the callback
// that gets a result which may be null.
package com.tonyodev.fetch2core;

/**
 * It has a single abstract method, so a lambda or a method reference can be passed wherever a
 * Func2 is expected.
 */
@FunctionalInterface
public interface Func2<R> {
    void call(R result);
}
