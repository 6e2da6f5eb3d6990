/*
 * Fixed arrays for time-range and category choices; the hours 1, 24, 72 and 168 are one hour, one
 * day, three days and one week.
 */
package app.network;

public final class UiConstants {
    public static final int[] TIME_RANGE_HOURS = {1, 24, 72, 168};
    // Identifiants des ressources texte associées
    public static final int[] TIME_RANGE_LABEL_IDS = {
            2131953043, 2131953045, 2131953046, 2131953044
    };
    public static final int[] CATEGORY_LABEL_IDS = {
            2131953052, 2131953047,
            2131953049, 2131953048,
            2131953051, 2131953050
    };
}
