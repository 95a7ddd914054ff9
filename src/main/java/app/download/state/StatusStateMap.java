package app.download.state;

import com.tonyodev.fetch2.Status;

/**
 * These are four independent tables, each listing only the statuses its switch handles. Any
 * unlisted status reads as 0, and each array is sized from Status.values().
 */
public final class StatusStateMap {
    // Maps download statuses to switch case indices for four separate switches
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status = new int[Status.values().length];
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status$;
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status$$;
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status$$$;

    static {
        $SwitchMap$com$tonyodev$fetch2$Status[Status.DOWNLOADING.ordinal()] = 1;
        Status queued = Status.QUEUED;
        $SwitchMap$com$tonyodev$fetch2$Status[queued.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status$ = new int[Status.values().length];
        Status added = Status.ADDED;
        $SwitchMap$com$tonyodev$fetch2$Status$[added.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$Status$[queued.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status$[Status.PAUSED.ordinal()] = 3;
        $SwitchMap$com$tonyodev$fetch2$Status$$ = new int[Status.values().length];
        $SwitchMap$com$tonyodev$fetch2$Status$$[added.ordinal()] = 1;
        Status failed = Status.FAILED;
        $SwitchMap$com$tonyodev$fetch2$Status$$[failed.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status$$[Status.CANCELLED.ordinal()] = 3;
        // Case numbers belong to each table, not to a status. FAILED is case 2 in the third table
        // but case 3 here.
        $SwitchMap$com$tonyodev$fetch2$Status$$$ = new int[Status.values().length];
        $SwitchMap$com$tonyodev$fetch2$Status$$$[Status.COMPLETED.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$Status$$$[Status.NONE.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status$$$[failed.ordinal()] = 3;
    }
}
