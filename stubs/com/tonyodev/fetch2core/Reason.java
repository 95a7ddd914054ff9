// Stand-in for Fetch2's Reason (com.tonyodev.fetch2core, not served by the registry): the event
// that made a FetchObserver hear of a download.
package com.tonyodev.fetch2core;

public enum Reason {
    OBSERVER_ATTACHED,
    DOWNLOAD_ADDED,
    DOWNLOAD_QUEUED,
    DOWNLOAD_PROGRESS_CHANGED,
    DOWNLOAD_COMPLETED,
    DOWNLOAD_ERROR,
    DOWNLOAD_PAUSED,
    DOWNLOAD_RESUMED,
    DOWNLOAD_REMOVED,
    DOWNLOAD_DELETED
}
