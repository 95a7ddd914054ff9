// Stand-in for Fetch2's EnqueueAction (com.tonyodev.fetch2, not served by the registry): the values
// app.download.action.EnqueueActionMap names.
package com.tonyodev.fetch2;

public enum EnqueueAction {
    UPDATE_ACCORDINGLY,
    DO_NOT_ENQUEUE_IF_EXISTING,
    REPLACE_EXISTING,
    INCREMENT_FILE_NAME
}
