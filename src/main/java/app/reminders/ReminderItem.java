package app.reminders;

/**
 * One show reminder, a row of the Room table "reminders" (see AppDatabase_Impl for the schema).
 * The alarm fires advanceMinutes before startHour24:startMinute on dayOfWeek, a Calendar day
 * constant (SUNDAY = 1 ... SATURDAY = 7), every week while enabled.
 */
public class ReminderItem {
    /** Row key; 0 until the row is inserted, so the insert lets SQLite pick it. */
    public int id;
    public int showId;
    public String title;
    public String showImage;
    public int dayOfWeek;
    public int startHour24;
    public int startMinute;
    public int advanceMinutes;
    public boolean enabled;
}
