package playcore.settings;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SettingsStore {
    public final Map<String, Object> values = new HashMap<>();
    public final AtomicBoolean defaultsLoaded = new AtomicBoolean(false);

    public final synchronized void loadDefaults() {
        if (!values.containsKey("assetOnlyUpdates")) {
            values.put("assetOnlyUpdates", Boolean.FALSE);
        }
        defaultsLoaded.set(true);
    }

    /**
     * Loads the defaults first when the flag is unset; a stored value is kept. A missing or
     * non-Boolean value reads as false.
     */
    public final synchronized boolean isAssetOnlyUpdates() {
        Object value;
        if (!defaultsLoaded.get()) {
            loadDefaults();
        }
        value = values.get("assetOnlyUpdates");
        return value instanceof Boolean ? ((Boolean) value).booleanValue() : false;
    }
}
