// Stand-in for Fetch2's AbstractFetchListener (not served by the registry), under the name the app
// imports: a FetchListener whose events do nothing until overridden.
package app.download.fetch;

import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Error;

public abstract class FetchListenerAdapter implements FetchListener {

    @Override
    public void onAdded(Download download) {
    }

    @Override
    public void onQueued(Download download, boolean waitingOnNetwork) {
    }

    @Override
    public void onError(Download download, Error error, Throwable throwable) {
    }

    @Override
    public void onCompleted(Download download) {
    }

    @Override
    public void onCancelled(Download download) {
    }

    @Override
    public void onPaused(Download download) {
    }

    @Override
    public void onResumed(Download download) {
    }

    @Override
    public void onProgress(Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
    }

    @Override
    public void onRemoved(Download download) {
    }

    @Override
    public void onDeleted(Download download) {
    }
}
