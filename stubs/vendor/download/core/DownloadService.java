// Stand-in for Fetch2's Fetch.Impl (not served by the registry), under the name the app imports:
// keeps the default configuration and the engine made from it.
package vendor.download.core;

import com.tonyodev.fetch2.Fetch;

public final class DownloadService {

    public static final DownloadService INSTANCE = new DownloadService();

    private DownloadConfiguration configuration;
    private Fetch instance;

    private DownloadService() {
    }

    /**
     * A new configuration closes the engine made from the old one; the next getDefaultInstance
     * makes one from the new.
     */
    public synchronized void setDefaultConfiguration(DownloadConfiguration configuration) {
        if (instance != null) {
            instance.close();
            instance = null;
        }
        this.configuration = configuration;
    }

    public synchronized Fetch getDefaultInstance() {
        if (configuration == null) {
            throw new IllegalStateException("No default download configuration set");
        }
        if (instance == null) {
            instance = new Fetch(configuration);
        }
        return instance;
    }
}
