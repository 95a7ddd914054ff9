// Stand-in for Fetch2's FetchConfiguration (com.tonyodev.fetch2, not served by the registry): the
// settings the download engine is made with.
package com.tonyodev.fetch2;

import android.content.Context;

import com.tonyodev.fetch2okhttp.OkHttpDownloader;

import okhttp3.OkHttpClient;

import com.tonyodev.fetch2core.Downloader;

public class FetchConfiguration {

    public final Context context;
    public final boolean loggingEnabled;
    /** How often a download that broke off is started again before it fails. */
    public final int maxAutoRetryAttempts;
    public final int concurrentLimit;
    public final OkHttpDownloader httpDownloader;

    private FetchConfiguration(Builder builder) {
        context = builder.context;
        loggingEnabled = builder.loggingEnabled;
        maxAutoRetryAttempts = builder.maxAutoRetryAttempts;
        concurrentLimit = builder.concurrentLimit;
        // When no downloader is set, this stub falls back to an OkHttpDownloader, whereas Fetch2
        // uses its HttpURLConnection-based downloader by default.
        httpDownloader = builder.httpDownloader != null ? builder.httpDownloader
                : new OkHttpDownloader(new OkHttpClient(), Downloader.FileDownloaderType.PARALLEL);
    }

    public static class Builder {

        private final Context context;
        private boolean loggingEnabled;
        private int maxAutoRetryAttempts;
        private int concurrentLimit = 1;
        private OkHttpDownloader httpDownloader;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder enableLogging(boolean enabled) {
            loggingEnabled = enabled;
            return this;
        }

        public Builder setAutoRetryMaxAttempts(int attempts) {
            maxAutoRetryAttempts = attempts;
            return this;
        }

        public Builder setDownloadConcurrentLimit(int limit) {
            concurrentLimit = limit;
            return this;
        }

        public Builder setHttpDownloader(OkHttpDownloader downloader) {
            httpDownloader = downloader;
            return this;
        }

        public FetchConfiguration build() {
            return new FetchConfiguration(this);
        }
    }
}
