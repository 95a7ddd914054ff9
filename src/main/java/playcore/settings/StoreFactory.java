/*
 * Supplier that creates a new SettingsStore on each get. getInstance returns the shared factory
 * from SettingsStoreHolder.
 */
package playcore.settings;

import app.core.support.Supplier;

public final class StoreFactory implements Supplier {
    @Override
    public final Object get() { return createStore(); }

    public static SettingsStore createStore() { return new SettingsStore(); }

    public static StoreFactory getInstance() { return SettingsStoreHolder.getInstance(); }
}
