package app.download.action;

import com.tonyodev.fetch2.Status;

/**
 * The first table covers only ADDED, QUEUED and COMPLETED. Every other status reads as 0 there and
 * matches no case.
 */
public final class StatusMap {
    // Maps download statuses to switch case indices for two separate switches
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status$;

    static {
        Status added = Status.ADDED;
        $SwitchMap$com$tonyodev$fetch2$Status[added.ordinal()] = 1;
        Status queued = Status.QUEUED;
        $SwitchMap$com$tonyodev$fetch2$Status[queued.ordinal()] = 2;
        Status completed = Status.COMPLETED;
        $SwitchMap$com$tonyodev$fetch2$Status[completed.ordinal()] = 3;
        // The second table numbers all ten statuses. The locals reused here are the same enum
        // constants as above, so their ordinals are identical.
        $SwitchMap$com$tonyodev$fetch2$Status$ = new int[Status.values().length];
        $SwitchMap$com$tonyodev$fetch2$Status$[completed.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.CANCELLED.ordinal()] = 3;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.DELETED.ordinal()] = 4;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.PAUSED.ordinal()] = 5;
        $SwitchMap$com$tonyodev$fetch2$Status$[queued.ordinal()] = 6;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.REMOVED.ordinal()] = 7;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.DOWNLOADING.ordinal()] = 8;
        $SwitchMap$com$tonyodev$fetch2$Status$[added.ordinal()] = 9;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.NONE.ordinal()] = 10;
    }
}
