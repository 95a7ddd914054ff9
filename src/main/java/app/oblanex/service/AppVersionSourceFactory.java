package app.oblanex.service;

import android.content.Context;

import app.core.support.Supplier;

/**
 * Creates a new AppVersionSource on every get(); the cast requires contextProvider to be a
 * ContextProvider.
 */
public final class AppVersionSourceFactory implements Supplier {
    public final Supplier<Context> contextProvider;

    public AppVersionSourceFactory(Supplier<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        Context context = ((ContextProvider) contextProvider).get();
        return new AppVersionSource(context);
    }
}
