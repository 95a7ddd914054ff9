package app.download.fetch;

import com.tonyodev.fetch2.Fetch;

/**
 * The one place the app gets its download engine from: the default instance, made from the
 * configuration MyApplication sets.
 */
public final class FetchProvider {

    public static final FetchProvider INSTANCE = new FetchProvider();

    private FetchProvider() {
    }

    public Fetch getFetch() {
        return Fetch.Impl.getDefaultInstance();
    }
}
