/*
 * Builds a SessionManager from the store, storage and extractor given by three suppliers.
 */
package app.oblanex.service;

import app.core.support.Supplier;

public final class SessionManagerProvider implements Supplier {

    public final Supplier<ExtractorSessionStore> storeProvider;
    public final Supplier<AssetPackStorage> storageProvider;
    public final Supplier<ExtractorImpl> extractorProvider;

    public SessionManagerProvider(
            Supplier<ExtractorSessionStore> store,
            Supplier<AssetPackStorage> storage,
            Supplier<ExtractorImpl> extractor) {
        this.storeProvider = store;
        this.storageProvider = storage;
        this.extractorProvider = extractor;
    }


    @Override
    public final Object get() {
        // Each call asks all three suppliers and makes a new SessionManager.
        return new SessionManager(
                this.storeProvider.get(), this.storageProvider.get(), this.extractorProvider.get());
    }
}
