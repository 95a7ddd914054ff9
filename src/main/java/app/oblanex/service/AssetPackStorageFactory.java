/*
 * Builds an AssetPackStorage from a Context and an AppVersionSource, both taken from the two
 * suppliers passed to the constructor.
 */
package app.oblanex.service;

import android.content.Context;
import app.core.support.Supplier;

public final class AssetPackStorageFactory implements Supplier {

    public final Supplier<Context> contextProvider;
    public final Supplier<AppVersionSource> versionSourceProvider;

    public AssetPackStorageFactory(Supplier<Context> contextProvider, Supplier<AppVersionSource> versionSourceProvider) {
        this.contextProvider = contextProvider;
        this.versionSourceProvider = versionSourceProvider;
    }


    @Override
    public final Object get() {
        // Each call makes a new AssetPackStorage and asks both suppliers again.
        return new AssetPackStorage(
                contextProvider.get(),
                versionSourceProvider.get());
    }
}
