package app.oblanex.service;

/**
 * Immutable holder of two ints and a PackMetadata.
 */
public final class PackRecord {
    public final int firstValue;
    public final int secondValue;
    public final PackMetadata thirdValue;

    public PackRecord(int firstValue, int secondValue, PackMetadata thirdValue) {
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }
}
