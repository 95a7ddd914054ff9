package app.oblanex.service;

/**
 * Immutable: size, timestamp and label are set once in the constructor.
 */
public final class CacheEntry extends BaseSessionInfo {

    public final int size;

    public final long timestamp;

    public final String label;

    public CacheEntry(int packId, String packName, int size, long timestamp, String label) {
        super(packId, packName);
        this.size = size;
        this.timestamp = timestamp;
        this.label = label;
    }
}
