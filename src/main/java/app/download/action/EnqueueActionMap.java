/*
 * Precomputes lookup tables that turn fetch2 enum constants, by ordinal, into small case numbers
 * starting at 1. Both arrays are sized from values().length, so every ordinal is a valid index,
 * and any constant not listed reads as 0.
 */
package app.download.action;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Status;

public final class EnqueueActionMap {
    // Maps enqueue actions and download statuses to their switch case indices
    public static final int[] ENQUEUE_ACTION_CASES = new int[EnqueueAction.values().length];
    public static final int[] STATUS_CASES;

    static {
        // The four enqueue actions are numbered 1 to 4; for example, REPLACE_EXISTING maps to 3.
        ENQUEUE_ACTION_CASES[EnqueueAction.UPDATE_ACCORDINGLY.ordinal()] = 1;
        ENQUEUE_ACTION_CASES[EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING.ordinal()] = 2;
        ENQUEUE_ACTION_CASES[EnqueueAction.REPLACE_EXISTING.ordinal()] = 3;
        ENQUEUE_ACTION_CASES[EnqueueAction.INCREMENT_FILE_NAME.ordinal()] = 4;
        // Ten statuses are numbered 1 to 10; for example, PAUSED maps to 5.
        STATUS_CASES = new int[Status.values().length];
        STATUS_CASES[Status.COMPLETED.ordinal()] = 1;
        STATUS_CASES[Status.FAILED.ordinal()] = 2;
        STATUS_CASES[Status.CANCELLED.ordinal()] = 3;
        STATUS_CASES[Status.DELETED.ordinal()] = 4;
        STATUS_CASES[Status.PAUSED.ordinal()] = 5;
        STATUS_CASES[Status.QUEUED.ordinal()] = 6;
        STATUS_CASES[Status.REMOVED.ordinal()] = 7;
        STATUS_CASES[Status.DOWNLOADING.ordinal()] = 8;
        STATUS_CASES[Status.ADDED.ordinal()] = 9;
        STATUS_CASES[Status.NONE.ordinal()] = 10;
    }
}
