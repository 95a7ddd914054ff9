package app.oblanex.service;

import android.content.Context;

import app.core.support.ComponentUtil;
import app.core.support.Supplier;

/**
 * Supplies the context held by a LocalTestingDirReader.
 */
public final class ContextProvider implements Supplier<Context> {

    public final LocalTestingDirReader config;

    public ContextProvider(LocalTestingDirReader config) {
        this.config = config;
    }

    /**
     * Returns the reader's context after checking that it is not null.
     */
    public static Context getContext(LocalTestingDirReader config) {
        Context context = config.getContext();
        // The null check runs on every call, not once at construction. A context that becomes
        // unavailable later is still caught.
        ComponentUtil.checkNotNull(context);
        return context;
    }

    @Override
    public final Context get() {
        return getContext(config);
    }
}
