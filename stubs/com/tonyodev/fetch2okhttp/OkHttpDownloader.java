// Stand-in for Fetch2's OkHttp downloader (com.tonyodev.fetch2okhttp, not served by the registry):
// opens the HTTP response the engine writes to the request's file.
package com.tonyodev.fetch2okhttp;

import com.tonyodev.fetch2core.Downloader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpDownloader implements Downloader {

    private final OkHttpClient client;

    /**
     * The file is fetched in one stream whatever the type.
     */
    public OkHttpDownloader(OkHttpClient client, Downloader.FileDownloaderType type) {
        this.client = client;
    }

    /**
     * GET of url; from a non-zero offset only the rest of the file is asked for.
     */
    public Response open(String url, long offset) throws IOException {
        Request.Builder builder = new Request.Builder().url(url);
        if (offset > 0) {
            builder.header("Range", "bytes=" + offset + "-");
        }
        return client.newCall(builder.build()).execute();
    }
}
