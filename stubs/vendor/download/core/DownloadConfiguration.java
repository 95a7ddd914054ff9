// Stand-in for Fetch2's FetchConfiguration (not served by the registry), under the name the app
// imports: the settings the download engine is made with.
package vendor.download.core;

import android.content.Context;

import vendor.download.http.HttpDownloader;

import okhttp3.OkHttpClient;

import com.tonyodev.fetch2core.Downloader;

public class DownloadConfiguration {

    public final Context context;
    public final boolean loggingEnabled;
    /** How often a download that broke off is started again before it fails. */
    public final int retryAttempts;
    public final int maxParallelDownloads;
    public final HttpDownloader httpDownloader;

    private DownloadConfiguration(Builder builder) {
        context = builder.context;
        loggingEnabled = builder.loggingEnabled;
        retryAttempts = builder.retryAttempts;
        maxParallelDownloads = builder.maxParallelDownloads;
        httpDownloader = builder.httpDownloader != null ? builder.httpDownloader
                : new HttpDownloader(new OkHttpClient(), Downloader.FileDownloaderType.PARALLEL);
    }

    public static class Builder {

        private final Context context;
        private boolean loggingEnabled;
        private int retryAttempts;
        private int maxParallelDownloads = 1;
        private HttpDownloader httpDownloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setLoggingEnabled(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public Builder setRetryAttempts(int attempts) {
            retryAttempts = attempts;
            return this;
        }

        public Builder setMaxParallelDownloads(int max) {
            maxParallelDownloads = max;
            return this;
        }

        public Builder setHttpDownloader(HttpDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public DownloadConfiguration build() {
            return new DownloadConfiguration(this);
        }
    }
}
