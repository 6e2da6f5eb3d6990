/*
 * Room data-access contract for the reminders table, with lookups by showId.
 */
package app.reminders;

import java.util.ArrayList;

public interface ReminderDao {
    ArrayList getAll();

    ArrayList getEnabled();

    ReminderItem findByShowId(int showId);

    long insert(ReminderItem item);

    void update(ReminderItem item);

    void deleteByShowId(int showId);

    void deleteAll();
}
