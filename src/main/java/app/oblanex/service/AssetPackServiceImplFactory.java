/*
 * Builds a new AssetPackServiceImpl each time get() is called, taking the Context and
 * ProgressTracker from their suppliers at that moment rather than at construction.
 */
package app.oblanex.service;

import android.content.Context;

import app.core.support.Supplier;

public final class AssetPackServiceImplFactory implements Supplier {
    public final Supplier<Context> contextSupplier;
    public final Supplier<ProgressTracker> trackerSupplier;

    public AssetPackServiceImplFactory(Supplier<Context> contextSupplier, Supplier<ProgressTracker> trackerSupplier) {
        this.contextSupplier = contextSupplier;
        this.trackerSupplier = trackerSupplier;
    }

    @Override
    public Object get() {
        // Both suppliers are queried on every call, so any reuse of the Context or tracker depends
        // on those suppliers.
        Context context = contextSupplier.get();
        ProgressTracker tracker = trackerSupplier.get();
        return new AssetPackServiceImpl(context, tracker);
    }
}
