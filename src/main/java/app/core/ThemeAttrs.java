package app.core;

// Attribute array and index used to read a single theme attribute.
public final class ThemeAttrs {
    /**
     * Index 0 selects the single entry of themeAttrs.
     */
    public static final int defaultInt = 0;
    public static final int[] themeAttrs = new int[]{16843692};
}
