package app.download.status;

import com.tonyodev.fetch2.Status;

/**
 * Indexed by Status ordinal. A status that has no entry here reads as 0, which matches no case, so
 * a switch using this table falls to its default branch.
 */
public final class DownloadStatusMap {
    // Maps each download status to its switch case index
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status = new int[Status.values().length];

    static {
        $SwitchMap$com$tonyodev$fetch2$Status[Status.COMPLETED.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.DOWNLOADING.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.QUEUED.ordinal()] = 3;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.PAUSED.ordinal()] = 4;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.CANCELLED.ordinal()] = 5;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.FAILED.ordinal()] = 6;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.ADDED.ordinal()] = 7;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.NONE.ordinal()] = 8;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.DELETED.ordinal()] = 9;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.REMOVED.ordinal()] = 10;
    }
}
