// Stand-in for Fetch2's Status (com.tonyodev.fetch2, not served by the registry): the states of a
// download, in the order the app's switch maps index.
package com.tonyodev.fetch2;

public enum Status {
    NONE,
    QUEUED,
    DOWNLOADING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    REMOVED,
    DELETED,
    ADDED
}
