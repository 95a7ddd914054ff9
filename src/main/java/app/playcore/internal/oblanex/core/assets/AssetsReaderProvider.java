/*
 * contextProvider is read at each get(), not at construction, so each reader wraps whatever
 * Context the provider returns then. create only wraps the constructor.
 */
package app.playcore.internal.oblanex.core.assets;

import android.content.Context;

import app.core.support.Supplier;

/**
 * Builds an AssetsReader over the supplied context on each get().
 */
public final class AssetsReaderProvider implements Supplier<AssetsReader> {
    public final Supplier<Context> contextProvider;

    public AssetsReaderProvider(Supplier<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AssetsReaderProvider create(Supplier<Context> contextProvider) {
        return new AssetsReaderProvider(contextProvider);
    }

    @Override
    public final AssetsReader get() {
        return new AssetsReader(contextProvider.get());
    }
}
