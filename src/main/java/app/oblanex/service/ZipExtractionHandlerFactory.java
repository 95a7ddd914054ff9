/*
 * storageProvider is asked at each get(), so every ZipExtractionHandler gets the storage current
 * at that call rather than at factory creation.
 */
package app.oblanex.service;

import app.core.support.Supplier;

/**
 * Each get() builds a new ZipExtractionHandler.
 */
public final class ZipExtractionHandlerFactory implements Supplier {
    public final Supplier<AssetPackStorage> storageProvider;

    public ZipExtractionHandlerFactory(Supplier<AssetPackStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        return new ZipExtractionHandler(storageProvider.get());
    }
}
