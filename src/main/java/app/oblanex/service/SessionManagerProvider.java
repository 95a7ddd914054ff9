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
        Object obj = this.storeProvider.get();
        Object obj2 = this.sessionProvider.get();
        Object obj3 = this.executorProvider.get();
        return new SessionManager(
                (ExtractorSessionStore) obj, (AssetPackStorage) obj2, (ExtractorImpl) obj3);
    }
}
