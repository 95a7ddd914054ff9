// Stand-in for Fetch2's Downloader (com.tonyodev.fetch2core, not served by the registry): only the
// file downloader type the app configures.
package com.tonyodev.fetch2core;

public interface Downloader {

    enum FileDownloaderType {
        PARALLEL
    }
}
