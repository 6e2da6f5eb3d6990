package app.reminders;

import f5.n_2;

public final class ReminderDeleteQuery extends n_2 {
    public ReminderDeleteQuery(f5.j database) {
        super(database);
    }

    @Override
    public final String c() {
        // Removes every reminder for the show, not just one row.
        return "DELETE FROM reminders WHERE showId = ?";
    }
}
