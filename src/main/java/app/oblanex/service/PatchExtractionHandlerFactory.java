package app.oblanex.service;

import app.core.support.Supplier;

/**
 * Each get() builds a new PatchExtractionHandler.
 */
public final class PatchExtractionHandlerFactory implements Supplier {
    public final Supplier<AssetPackStorage> storageProvider;

    public PatchExtractionHandlerFactory(Supplier<AssetPackStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        return new PatchExtractionHandler(storageProvider.get());
    }
}
