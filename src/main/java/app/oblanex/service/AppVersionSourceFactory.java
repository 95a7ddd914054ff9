/*
 * Supplies a fresh AppVersionSource on each call, built from whatever Context the injected
 * supplier returns at that moment.
 */
package app.oblanex.service;

import android.content.Context;

import app.core.support.Supplier;

/**
 * Creates a new AppVersionSource on every get().
 */
public final class AppVersionSourceFactory implements Supplier {
    public final Supplier<Context> contextProvider;

    public AppVersionSourceFactory(Supplier<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // The Context is fetched on every call, not cached at construction.
        return new AppVersionSource(contextProvider.get());
    }
}
