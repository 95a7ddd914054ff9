/*
 * Exposes one public array of seven integer attribute ids, in a fixed order.
 */
package app.ui;

public final class ResourceIds {
    // Attribute resource ids
    public static final int[] ATTR_IDS = {
        2130903586, 2130903587, 2130903588, 2130903648,
        2130903649, 2130903690, 2130903713,
    };
}
