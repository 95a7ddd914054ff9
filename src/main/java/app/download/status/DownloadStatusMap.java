/*
 * Defines one table that maps a fetch2 Status ordinal to a case number from 1 to 10; unlisted
 * statuses read as 0.
 */
package app.download.status;

import com.tonyodev.fetch2.Status;

public final class DownloadStatusMap {
    // Maps each download status to its switch case index
    public static final int[] STATUS_CASES = new int[Status.values().length];

    static {
        STATUS_CASES[Status.COMPLETED.ordinal()] = 1;
        // The order differs from the other full tables: DOWNLOADING is 2 here but 8 in
        // StatusMap.ALL_STATUS_CASES.
        STATUS_CASES[Status.DOWNLOADING.ordinal()] = 2;
        STATUS_CASES[Status.QUEUED.ordinal()] = 3;
        STATUS_CASES[Status.PAUSED.ordinal()] = 4;
        STATUS_CASES[Status.CANCELLED.ordinal()] = 5;
        STATUS_CASES[Status.FAILED.ordinal()] = 6;
        STATUS_CASES[Status.ADDED.ordinal()] = 7;
        STATUS_CASES[Status.NONE.ordinal()] = 8;
        STATUS_CASES[Status.DELETED.ordinal()] = 9;
        STATUS_CASES[Status.REMOVED.ordinal()] = 10;
    }
}
