// Stand-in for Fetch2's FetchListener (com.tonyodev.fetch2, not served by the registry): the
// download events, delivered on the main thread.
package com.tonyodev.fetch2;

public interface FetchListener {

    void onAdded(Download download);

    void onQueued(Download download, boolean waitingOnNetwork);

    void onError(Download download, Error error, Throwable throwable);

    void onCompleted(Download download);

    void onCancelled(Download download);

    void onPaused(Download download);

    void onResumed(Download download);

    /**
     * Both values are -1 while not yet known.
     */
    void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond);

    void onRemoved(Download download);

    void onDeleted(Download download);
}
