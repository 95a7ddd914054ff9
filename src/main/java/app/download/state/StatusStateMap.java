/*
 * Builds four ordinal-indexed tables. Each numbers only two or three fetch2 statuses, starting
 * from 1, and every other status reads as 0. A status can carry different numbers in different
 * tables, so each value must be matched against its own table.
 */
package app.download.state;

import com.tonyodev.fetch2.Status;

public final class StatusStateMap {
    // Maps download statuses to switch case indices for four separate switches
    public static final int[] DOWNLOADING_QUEUED_CASES = new int[Status.values().length];
    public static final int[] ADDED_QUEUED_PAUSED_CASES;
    public static final int[] ADDED_FAILED_CANCELLED_CASES;
    public static final int[] COMPLETED_NONE_FAILED_CASES;

    static {
        DOWNLOADING_QUEUED_CASES[Status.DOWNLOADING.ordinal()] = 1;
        DOWNLOADING_QUEUED_CASES[Status.QUEUED.ordinal()] = 2;
        // QUEUED is 2 both here and in DOWNLOADING_QUEUED_CASES, but only this table numbers
        // PAUSED.
        ADDED_QUEUED_PAUSED_CASES = new int[Status.values().length];
        ADDED_QUEUED_PAUSED_CASES[Status.ADDED.ordinal()] = 1;
        ADDED_QUEUED_PAUSED_CASES[Status.QUEUED.ordinal()] = 2;
        ADDED_QUEUED_PAUSED_CASES[Status.PAUSED.ordinal()] = 3;
        ADDED_FAILED_CANCELLED_CASES = new int[Status.values().length];
        ADDED_FAILED_CANCELLED_CASES[Status.ADDED.ordinal()] = 1;
        ADDED_FAILED_CANCELLED_CASES[Status.FAILED.ordinal()] = 2;
        ADDED_FAILED_CANCELLED_CASES[Status.CANCELLED.ordinal()] = 3;
        // FAILED is 3 in this table but 2 in ADDED_FAILED_CANCELLED_CASES.
        COMPLETED_NONE_FAILED_CASES = new int[Status.values().length];
        COMPLETED_NONE_FAILED_CASES[Status.COMPLETED.ordinal()] = 1;
        COMPLETED_NONE_FAILED_CASES[Status.NONE.ordinal()] = 2;
        COMPLETED_NONE_FAILED_CASES[Status.FAILED.ordinal()] = 3;
    }
}
