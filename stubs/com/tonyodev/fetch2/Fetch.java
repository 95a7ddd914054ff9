// Stand-in for Fetch2's Fetch (com.tonyodev.fetch2, not served by the registry): downloads each
// request over HTTP to its file, as many at once as the configuration allows, and tells listeners,
// observers and callbacks of every change on the main thread. The downloads are kept in the app's
// preferences, so they outlive the process.
package com.tonyodev.fetch2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.FetchObserver;
import com.tonyodev.fetch2core.Func;
import com.tonyodev.fetch2core.Func2;
import com.tonyodev.fetch2core.Reason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BiConsumer;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fetch {

    private static final String TAG = "Fetch";
    private static final String PREFS_NAME = "fetch2_downloads";
    private static final String PREFS_KEY = "downloads";
    private static final long PROGRESS_INTERVAL_NANOS = 300_000_000L;

    private final FetchConfiguration configuration;
    private final ExecutorService executor;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final SharedPreferences preferences;
    private final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
    /** Guarded by itself. */
    private final Map<Integer, Set<FetchObserver<Download>>> observers = new HashMap<>();
    /** Guarded by this, like everything below. */
    private final Map<Integer, Download> downloads = new LinkedHashMap<>();
    /**
     * The run each active download is in. A pause, removal or new start replaces or drops it, and
     * a worker of an older run then stops before its next write.
     */
    private final Map<Integer, Object> runs = new HashMap<>();

    public Fetch(FetchConfiguration configuration) {
        this.configuration = configuration;
        executor = Executors.newFixedThreadPool(Math.max(1, configuration.concurrentLimit));
        preferences = configuration.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        load();
    }

    public void addListener(FetchListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FetchListener listener) {
        listeners.remove(listener);
    }

    /**
     * The observer hears at once of the download's current state, if there is one, then of every
     * change.
     */
    public void addObserver(int id, FetchObserver<Download> observer) {
        synchronized (observers) {
            Set<FetchObserver<Download>> set = observers.get(id);
            if (set == null) {
                set = new LinkedHashSet<>();
                observers.put(id, set);
            }
            set.add(observer);
        }
        final Download current = snapshot(id);
        if (current != null) {
            mainHandler.post(() -> observer.onChanged(current, Reason.OBSERVER_ATTACHED));
        }
    }

    public void removeObserver(int id, FetchObserver<Download> observer) {
        synchronized (observers) {
            Set<FetchObserver<Download>> set = observers.get(id);
            if (set != null) {
                set.remove(observer);
            }
        }
    }

    /**
     * Answers null when the engine holds no download of that id.
     */
    public void getDownload(int id, Func2<Download> callback) {
        final Download current = snapshot(id);
        mainHandler.post(() -> callback.call(current));
    }

    public void getDownloadsWithStatus(Status status, Func<List<Download>> callback) {
        getDownloadsWithStatus(Collections.singletonList(status), callback);
    }

    public void getDownloadsWithStatus(List<Status> statuses, Func<List<Download>> callback) {
        final List<Download> result = new ArrayList<>();
        synchronized (this) {
            for (Download download : downloads.values()) {
                if (statuses.contains(download.status)) {
                    result.add(download.copy());
                }
            }
        }
        mainHandler.post(() -> callback.call(result));
    }

    /**
     * A new request is added and queued. A known one that is paused, failed, or completed with its
     * file gone is queued again; any other known one is left as it is. Either way onSuccess gets
     * the request; onError gets FILE_NOT_FOUND when the file cannot be made.
     */
    public void enqueue(Request request, Func<Request> onSuccess, Func<Error> onError) {
        File file = new File(request.getFile());
        synchronized (this) {
            Download download = downloads.get(request.getId());
            boolean start = download == null || download.status == Status.PAUSED
                    || download.status == Status.FAILED || download.status == Status.CANCELLED
                    || (download.status == Status.COMPLETED && !file.exists());
            if (start && !createFile(file)) {
                if (onError != null) {
                    mainHandler.post(() -> onError.call(Error.FILE_NOT_FOUND));
                }
                return;
            }
            if (download == null) {
                download = new Download(request);
                download.status = Status.ADDED;
                downloads.put(request.getId(), download);
                post(download, Reason.DOWNLOAD_ADDED, FetchListener::onAdded);
            }
            if (start) {
                start(download);
            }
        }
        if (onSuccess != null) {
            mainHandler.post(() -> onSuccess.call(request));
        }
    }

    /**
     * Stops a queued or running download; it keeps the bytes written so far.
     */
    public synchronized void pause(int id) {
        Download download = downloads.get(id);
        if (download != null && isActive(download.status)) {
            runs.remove(id);
            download.status = Status.PAUSED;
            save();
            post(download, Reason.DOWNLOAD_PAUSED, FetchListener::onPaused);
        }
    }

    /**
     * Goes on with a paused download from where its file ends.
     */
    public synchronized void resume(int id) {
        Download download = downloads.get(id);
        if (download != null && download.status == Status.PAUSED) {
            queue(download);
            post(download, Reason.DOWNLOAD_RESUMED, FetchListener::onResumed);
            submit(download);
        }
    }

    /**
     * Starts a failed or cancelled download again from where its file ends.
     */
    public synchronized void retry(int id) {
        Download download = downloads.get(id);
        if (download != null && (download.status == Status.FAILED || download.status == Status.CANCELLED)) {
            start(download);
        }
    }

    /**
     * Forgets the download and stops it; its file stays.
     */
    public synchronized void remove(int id) {
        Download download = forget(id);
        if (download != null) {
            download.status = Status.REMOVED;
            post(download, Reason.DOWNLOAD_REMOVED, FetchListener::onRemoved);
        }
    }

    /**
     * Forgets the download, stops it and deletes its file.
     */
    public synchronized void delete(int id) {
        Download download = forget(id);
        if (download != null) {
            new File(download.request.getFile()).delete();
            download.status = Status.DELETED;
            post(download, Reason.DOWNLOAD_DELETED, FetchListener::onDeleted);
        }
    }

    /**
     * Stops every worker. Running downloads stay saved as running and go on in the next engine.
     */
    public synchronized void close() {
        runs.clear();
        executor.shutdownNow();
    }

    private Download forget(int id) {
        Download download = downloads.remove(id);
        runs.remove(id);
        if (download != null) {
            save();
        }
        return download;
    }

    private synchronized Download snapshot(int id) {
        Download download = downloads.get(id);
        return download == null ? null : download.copy();
    }

    private static boolean isActive(Status status) {
        return status == Status.ADDED || status == Status.QUEUED || status == Status.DOWNLOADING;
    }

    private static boolean createFile(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.exists() ? file.isFile() : file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }

    /** Queues the download in a new run and tells of it. */
    private void start(Download download) {
        queue(download);
        post(download, Reason.DOWNLOAD_QUEUED, (listener, copy) -> listener.onQueued(copy, false));
        submit(download);
    }

    private void queue(Download download) {
        download.status = Status.QUEUED;
        runs.put(download.getId(), new Object());
        save();
    }

    private void submit(Download download) {
        final Object run = runs.get(download.getId());
        executor.execute(() -> run(download, run));
    }

    private boolean isCurrent(Download download, Object run) {
        return runs.get(download.getId()) == run;
    }

    /** A worker: downloads the file, starting again after a broken connection as configured. */
    private void run(Download download, Object run) {
        synchronized (this) {
            if (!isCurrent(download, run)) {
                return;
            }
            download.status = Status.DOWNLOADING;
            post(download, Reason.DOWNLOAD_PROGRESS_CHANGED,
                    (listener, copy) -> listener.onProgress(copy, -1, -1));
        }
        int attempts = 0;
        while (true) {
            try {
                transfer(download, run);
                return;
            } catch (IOException e) {
                synchronized (this) {
                    if (!isCurrent(download, run)) {
                        return;
                    }
                    if (attempts++ >= configuration.maxAutoRetryAttempts) {
                        fail(download, Error.UNKNOWN_IO_ERROR, e);
                        return;
                    }
                }
            }
        }
    }

    /** Appends the rest of the file from the server; throws when the connection breaks. */
    private void transfer(Download download, Object run) throws IOException {
        File file = new File(download.request.getFile());
        long offset = file.length();
        try (Response response = configuration.httpDownloader.open(download.getUrl(), offset)) {
            ResponseBody body = response.body();
            if (response.code() == 416 && offset > 0) {
                // Nothing is left after the offset: the file was already whole.
                synchronized (this) {
                    download.downloaded = offset;
                    complete(download, run);
                }
                return;
            }
            if (!response.isSuccessful() || body == null) {
                synchronized (this) {
                    if (isCurrent(download, run)) {
                        fail(download, Error.REQUEST_NOT_SUCCESSFUL, new IOException("HTTP " + response.code()));
                    }
                }
                return;
            }
            // A server that ignores the range sends the whole file again.
            boolean append = response.code() == 206;
            long length = body.contentLength();
            long start = append ? offset : 0;
            long startTime = System.nanoTime();
            long lastReport = startTime;
            OutputStream stream;
            synchronized (this) {
                // Opening may empty the file, so a worker of an older run must not do it.
                if (!isCurrent(download, run)) {
                    return;
                }
                stream = new FileOutputStream(file, append);
                download.downloaded = start;
                download.total = length < 0 ? -1 : start + length;
            }
            try (InputStream in = body.byteStream(); OutputStream out = stream) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    synchronized (this) {
                        if (!isCurrent(download, run)) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        download.downloaded += read;
                        long now = System.nanoTime();
                        if (now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                            lastReport = now;
                            long speed = (download.downloaded - start) * 1_000_000_000L / (now - startTime);
                            long eta = download.total < 0 || speed <= 0 ? -1
                                    : (download.total - download.downloaded) * 1000 / speed;
                            post(download, Reason.DOWNLOAD_PROGRESS_CHANGED,
                                    (listener, copy) -> listener.onProgress(copy, eta, speed));
                        }
                    }
                }
            }
            synchronized (this) {
                complete(download, run);
            }
        }
    }

    private void complete(Download download, Object run) {
        if (isCurrent(download, run)) {
            download.total = download.downloaded;
            download.status = Status.COMPLETED;
            runs.remove(download.getId());
            save();
            post(download, Reason.DOWNLOAD_COMPLETED, FetchListener::onCompleted);
        }
    }

    private void fail(Download download, Error error, Throwable throwable) {
        download.status = Status.FAILED;
        runs.remove(download.getId());
        save();
        post(download, Reason.DOWNLOAD_ERROR, (listener, copy) -> listener.onError(copy, error, throwable));
    }

    /** Hands a copy of the download as it is now to the listeners and its observers. */
    private void post(Download download, Reason reason, BiConsumer<FetchListener, Download> event) {
        final Download copy = download.copy();
        if (configuration.loggingEnabled) {
            Log.d(TAG, reason + " " + copy.getId() + " " + copy.getUrl() + " " + copy.getProgress() + "%");
        }
        mainHandler.post(() -> {
            for (FetchListener listener : listeners) {
                event.accept(listener, copy);
            }
            List<FetchObserver<Download>> targets;
            synchronized (observers) {
                Set<FetchObserver<Download>> set = observers.get(copy.getId());
                targets = set == null ? Collections.emptyList() : new ArrayList<>(set);
            }
            for (FetchObserver<Download> observer : targets) {
                observer.onChanged(copy, reason);
            }
        });
    }

    private void save() {
        JSONArray array = new JSONArray();
        try {
            for (Download download : downloads.values()) {
                array.put(new JSONObject()
                        .put("url", download.getUrl())
                        .put("file", download.request.getFile())
                        .put("status", download.status.name())
                        .put("downloaded", download.downloaded)
                        .put("total", download.total));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences.edit().putString(PREFS_KEY, array.toString()).apply();
    }

    /** Reads the saved downloads back; those that were under way are queued again. */
    private synchronized void load() {
        List<Download> unfinished = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(PREFS_KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                Download download = new Download(new Request(item.getString("url"), item.getString("file")));
                download.status = Status.valueOf(item.getString("status"));
                download.downloaded = item.getLong("downloaded");
                download.total = item.getLong("total");
                downloads.put(download.getId(), download);
                if (isActive(download.status)) {
                    unfinished.add(download);
                }
            }
        } catch (JSONException | IllegalArgumentException e) {
            Log.w(TAG, "Saved downloads unreadable", e);
        }
        for (Download download : unfinished) {
            start(download);
        }
    }

    /**
     * Fetch2's Fetch.Impl: keeps the default configuration and the engine made from it.
     */
    public static final class Impl {

        private static FetchConfiguration defaultConfiguration;
        private static Fetch defaultInstance;

        private Impl() {
        }

        /**
         * A new configuration closes the engine made from the old one; the next getDefaultInstance
         * makes one from the new.
         */
        public static synchronized void setDefaultInstanceConfiguration(FetchConfiguration configuration) {
            if (defaultInstance != null) {
                defaultInstance.close();
                defaultInstance = null;
            }
            defaultConfiguration = configuration;
        }

        public static synchronized Fetch getDefaultInstance() {
            if (defaultConfiguration == null) {
                throw new IllegalStateException("No default download configuration set");
            }
            if (defaultInstance == null) {
                defaultInstance = new Fetch(defaultConfiguration);
            }
            return defaultInstance;
        }
    }
}
