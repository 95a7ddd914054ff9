/*
 * Holds two ordinal-indexed tables for fetch2 Status. The short table numbers only ADDED, QUEUED
 * and COMPLETED; the other table is full. A status missing from a table reads as 0.
 */
package app.download.action;

import com.tonyodev.fetch2.Status;

public final class StatusMap {
    // Maps download statuses to switch case indices for two separate switches
    public static final int[] STATUS_CASES = new int[Status.values().length];
    public static final int[] ALL_STATUS_CASES;

    static {
        // The same status gets different numbers in the two tables: QUEUED is 2 here but 6 in
        // ALL_STATUS_CASES. A value is meaningful only against the table that produced it.
        STATUS_CASES[Status.ADDED.ordinal()] = 1;
        STATUS_CASES[Status.QUEUED.ordinal()] = 2;
        STATUS_CASES[Status.COMPLETED.ordinal()] = 3;
        // The second table numbers all ten statuses.
        ALL_STATUS_CASES = new int[Status.values().length];
        ALL_STATUS_CASES[Status.COMPLETED.ordinal()] = 1;
        ALL_STATUS_CASES[Status.FAILED.ordinal()] = 2;
        ALL_STATUS_CASES[Status.CANCELLED.ordinal()] = 3;
        ALL_STATUS_CASES[Status.DELETED.ordinal()] = 4;
        ALL_STATUS_CASES[Status.PAUSED.ordinal()] = 5;
        ALL_STATUS_CASES[Status.QUEUED.ordinal()] = 6;
        ALL_STATUS_CASES[Status.REMOVED.ordinal()] = 7;
        ALL_STATUS_CASES[Status.DOWNLOADING.ordinal()] = 8;
        ALL_STATUS_CASES[Status.ADDED.ordinal()] = 9;
        ALL_STATUS_CASES[Status.NONE.ordinal()] = 10;
    }
}
