package app.oblanex.service;

import app.core.support.Supplier;

/**
 * Builds a new SessionManager on every get().
 */
public final class SessionManagerProvider implements Supplier {

    public final Supplier<ExtractorSessionStore> storeProvider;
    public final Supplier<AssetPackStorage> sessionProvider;
    public final Supplier<ExtractorImpl> executorProvider;

    public SessionManagerProvider(
            Supplier<ExtractorSessionStore> store,
            Supplier<AssetPackStorage> session,
            Supplier<ExtractorImpl> executor) {
        this.storeProvider = store;
        this.sessionProvider = session;
        this.executorProvider = executor;
    }


    @Override
    public final Object get() {
        // All three suppliers are resolved at the moment get() is called.
        return new SessionManager(
                this.storeProvider.get(), this.sessionProvider.get(), this.executorProvider.get());
    }
}
