package app.download.action;

import com.tonyodev.fetch2.EnqueueAction;
import com.tonyodev.fetch2.Status;

/**
 * Each table is sized from values(), so every ordinal is in range. An enum constant left out reads
 * as 0 and matches no case.
 */
public final class EnqueueActionMap {
    // Maps enqueue actions and download statuses to their switch case indices
    public static final int[] $SwitchMap$com$tonyodev$fetch2$EnqueueAction = new int[EnqueueAction.values().length];
    public static final int[] $SwitchMap$com$tonyodev$fetch2$Status;

    static {
        $SwitchMap$com$tonyodev$fetch2$EnqueueAction[EnqueueAction.UPDATE_ACCORDINGLY.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$EnqueueAction[EnqueueAction.DO_NOT_ENQUEUE_IF_EXISTING.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$EnqueueAction[EnqueueAction.REPLACE_EXISTING.ordinal()] = 3;
        $SwitchMap$com$tonyodev$fetch2$EnqueueAction[EnqueueAction.INCREMENT_FILE_NAME.ordinal()] = 4;
        // These Status case numbers belong to this class only. DownloadStatusMap numbers the same
        // statuses differently, so the two tables cannot be swapped.
        $SwitchMap$com$tonyodev$fetch2$Status = new int[Status.values().length];
        $SwitchMap$com$tonyodev$fetch2$Status[Status.COMPLETED.ordinal()] = 1;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.FAILED.ordinal()] = 2;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.CANCELLED.ordinal()] = 3;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.DELETED.ordinal()] = 4;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.PAUSED.ordinal()] = 5;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.QUEUED.ordinal()] = 6;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.REMOVED.ordinal()] = 7;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.DOWNLOADING.ordinal()] = 8;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.ADDED.ordinal()] = 9;
        $SwitchMap$com$tonyodev$fetch2$Status[Status.NONE.ordinal()] = 10;
    }
}
