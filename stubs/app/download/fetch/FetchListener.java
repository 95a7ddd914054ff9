// Stand-in for Fetch2's FetchListener (not served by the registry), under the name the app imports:
// the download events, delivered on the main thread.
package app.download.fetch;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;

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
