/*
 * Drains extraction tasks from the session manager one at a time and routes each, by its runtime
 * type, to the handler for streaming extraction, slice verification, slice merging, pack moving or
 * patching. An atomic flag lets only one caller run the loop at once, and any other caller logs a
 * warning and returns. When a handler throws, the service is told that the session failed, the
 * session is marked failed and deleted from the store, and the loop goes on. When fetching a task
 * throws, the same reporting happens, but the loop then ends.
 */
package app.oblanex.service;

import app.core.support.PlayCoreLogger;
import app.core.support.Provider;

import com.google.android.play.core.assetpacks.bv;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 负责处理文件提取任务的主循环
 * 根据任务类型分发给不同的处理器
 * 管理提取会话状态和错误处理
 */
public final class ExtractionLoop {

    // 处理 StreamExtractionTask
    public final FileExtractionHandler fileExtractionHandler;

    // 处理 SliceVerificationInfo
    public final SliceVerificationHandler sliceVerificationHandler;

    // 处理 SliceMergeInfo
    public final ZipExtractionHandler zipExtractionHandler;

    // 处理 PackMoveInfo
    public final PackMoveTask packMoveTask;

    // 处理 SlicePatchInfo
    public final PatchHandler patchHandler;

    /**
     * Resolved through get only when a session fails, to report that failure.
     */
    public final Provider<AssetPackService> service;

    /**
     * Source of tasks; a null from nextTask is what ends the loop.
     */
    public final SessionManager taskQueue;

    // 出错时用于移除会话
    public final ExtractorSessionStore sessionStore;

    public static final PlayCoreLogger log = new PlayCoreLogger("ExtractorLooper");

    // 标记运行状态，防止重复进入循环
    public final AtomicBoolean running;

    /**
     * running starts false so that the first runLoop call can claim the loop.
     */
    public ExtractionLoop(ExtractorSessionStore sessionStore, Provider<AssetPackService> service, FileExtractionHandler fileExtractionHandler, SliceVerificationHandler sliceVerificationHandler, ZipExtractionHandler zipExtractionHandler, PackMoveTask packMoveTask, PatchHandler patchHandler, SessionManager taskQueue) {
        this.sessionStore = sessionStore;
        this.service = service;
        this.fileExtractionHandler = fileExtractionHandler;
        this.sliceVerificationHandler = sliceVerificationHandler;
        this.zipExtractionHandler = zipExtractionHandler;
        this.packMoveTask = packMoveTask;
        this.patchHandler = patchHandler;
        this.taskQueue = taskQueue;
        this.running = new AtomicBoolean(false);
    }

    public final void runLoop() {
        log.logDebug("Run extractor loop");
        // 使用 CAS 确保同一时间只有一个循环在运行
        if (this.running.compareAndSet(false, true)) {

            // 主循环，只处理来自 sessionManager 中的任务
            while (true) {
                // 从 sessionManager 获取任务
                BaseSessionInfo task = null;
                try {
                    // If this throws, task stays null, so after the failure is handled the code
                    // below exits the loop as if the queue were empty.
                    task = this.taskQueue.nextTask();
                } catch (bv error) {
                    log.logError("Error while getting next extraction task: %s", error.getMessage());
                    // With a negative session id, no session is notified or removed; only the log
                    // entry remains.
                    if (error.sessionId >= 0) {

                        // 取消当前会话
                        this.service.get().notifySessionFailed(error.sessionId);
                        // 移除出错的会话
                        handleError(error.sessionId, error);
                    }
                }

                if (task == null) {
                    // 没有任务时结束循环
                    running.set(false);
                    return;
                } else {
                    try {
                        if (task instanceof StreamExtractionTask) {
                            fileExtractionHandler.handle((StreamExtractionTask) task);
                        } else if (task instanceof SliceVerificationInfo) {
                            sliceVerificationHandler.handle((SliceVerificationInfo) task);
                        } else if (task instanceof SliceMergeInfo) {
                            zipExtractionHandler.handle((SliceMergeInfo) task);
                        } else if (task instanceof PackMoveInfo) {
                            packMoveTask.movePackFiles((PackMoveInfo) task);
                        } else if (task instanceof SlicePatchInfo) {
                            patchHandler.handle((SlicePatchInfo) task);
                        } else {
                            // A task of none of these types is only logged and skipped, and the
                            // loop moves on to the next task.
                            log.logError("Unknown task type: %s", task.getClass().getName());
                        }

                    } catch (Exception e) {

                        log.logError("Error during extraction task: %s", e.getMessage());

                        // 取消当前会话
                        this.service.get().notifySessionFailed(task.sessionId);

                        // 移除出错的会话
                        handleError(task.sessionId, e);
                    }
                }
            }

        } else {
            log.logWarning("runLoop already looping; return");
        }
    }

    // 移除出错的会话
    public final void handleError(int sessionId, Exception e) {
        try {
            // The session is marked failed before it is deleted. A bv thrown here is logged and
            // swallowed, so the loop keeps running.
            sessionStore.markSessionFailedLocked(sessionId);
            sessionStore.deleteSessionLocked(sessionId);

        } catch (bv error) {
            log.logError("Error during error handling: %s", e.getMessage());
        }
    }
}
