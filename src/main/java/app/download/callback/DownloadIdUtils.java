package app.download.callback;

import com.tonyodev.fetch2.Request;

/**
 * Ids of downloads, worked out without the engine.
 */
public final class DownloadIdUtils {

    /**
     * The id the download engine gives a request for this url and file.
     */
    public static int getUniqueId(String url, String file) {
        return new Request(url, file).getId();
    }
}
