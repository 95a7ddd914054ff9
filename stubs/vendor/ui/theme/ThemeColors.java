// Stand-in for the popup library's global theme setting (its primary colour), under the name
// MyApplication imports. The library itself is not served by any registry.
package vendor.ui.theme;

public class ThemeColors {
    private static int primaryColor;

    public static void setPrimaryColor(int color) {
        primaryColor = color;
    }

    /**
     * The colour the popups tint their accents with; 0 until MyApplication sets it.
     */
    public static int getPrimaryColor() {
        return primaryColor;
    }
}
