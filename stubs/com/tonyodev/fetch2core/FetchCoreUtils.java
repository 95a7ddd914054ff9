// Stand-in for Fetch2's FetchCoreUtils (com.tonyodev.fetch2core, not served by the registry): ids of
// downloads, worked out without the engine.
package com.tonyodev.fetch2core;

import com.tonyodev.fetch2.Request;

public final class FetchCoreUtils {

    /**
     * The id the download engine gives a request for this url and file.
     */
    public static int getUniqueId(String url, String file) {
        return new Request(url, file).getId();
    }
}
