/*
 * Supplies a lazily created shared pair of executors: one runs tasks in submission order on a
 * single background worker thread, and the other posts tasks to the Android main looper's message
 * queue. getInstance builds the pair on first use under double-checked locking. The volatile field
 * lets other threads see a fully built instance. runOnNewThread skips the executors entirely: it
 * starts a fresh thread for each non-null runnable and silently ignores null.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AppExecutors {
    // For Singleton instantiation
    public static volatile AppExecutors instance;
    public final Executor ioExecutor;
    public final Executor mainThreadExecutor;

    public AppExecutors(Executor ioExecutor, Executor mainThreadExecutor) {
        this.ioExecutor = ioExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    public static AppExecutors getInstance() {
        if (instance == null) {
            synchronized (AppExecutors.class) {
                if (instance == null) {
                    instance = new AppExecutors(Executors.newSingleThreadExecutor(), new MainThreadExecutor());
                }
            }
        }
        return instance;
    }

    public static void runOnNewThread(Runnable runnable) {
        if (runnable != null) {
            new Thread(runnable).start();
        }
    }

    public Executor getIoExecutor() {
        return ioExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mainThreadExecutor;
    }

    public static class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(@NonNull Runnable command) {
            // Posting never runs the command inline, even when called from the main thread; it
            // runs on a later pass of the main looper.
            handler.post(command);
        }
    }
}
