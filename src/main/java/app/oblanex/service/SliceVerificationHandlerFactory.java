/*
 * storageProvider is asked at each get(), not when the factory is built, so each handler takes the
 * storage the provider returns at that call.
 */
package app.oblanex.service;

import app.core.support.Supplier;

/**
 * Each get() builds a new SliceVerificationHandler.
 */
public final class SliceVerificationHandlerFactory implements Supplier {
    public final Supplier<AssetPackStorage> storageProvider;

    public SliceVerificationHandlerFactory(Supplier<AssetPackStorage> storageProvider) {
        this.storageProvider = storageProvider;
    }

    @Override
    public final Object get() {
        return new SliceVerificationHandler(storageProvider.get());
    }
}
