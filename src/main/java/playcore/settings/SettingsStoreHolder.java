/*
 * Holds the shared StoreFactory, created when the class initializes.
 */
package playcore.settings;

public final class SettingsStoreHolder {
    public static final StoreFactory INSTANCE = new StoreFactory();

    public static StoreFactory getInstance() { return INSTANCE; }
}
