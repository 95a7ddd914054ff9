// Stand-in for Fetch2's FetchObserver (com.tonyodev.fetch2core, not served by the registry): told
// of every change of the one download it is attached to, on the main thread.
package com.tonyodev.fetch2core;

public interface FetchObserver<T> {
    void onChanged(T data, Reason reason);
}
