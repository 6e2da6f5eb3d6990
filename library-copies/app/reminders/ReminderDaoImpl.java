// Library cases cut from src/main/java/app/reminders/ReminderDaoImpl.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import java.util.concurrent.Executor;

    /**
     * Each field is cast and its get() is called, then a new w7.a_2 is built from the five values
     * in parameter order. The casts only fit the values stored by the five-argument constructor.
     */
    @Override
    public Object get() {
        Executor executor = (Executor) ((of.a_2) database).get();

        s7.e_2 scheduler = (s7.e_2) ((of.a_2) insertAdapter).get();

        x7.n_2 client = (x7.n_2) ((s7.h_2) updateAdapter).get();

        y7.d_2 timeProvider = (y7.d_2) ((of.a_2) deleteByShowIdQuery).get();

        z7.b_2 random = (z7.b_2) ((of.a_2) deleteAllQuery).get();

        return new w7.a_2(executor, scheduler, client, timeProvider, random);
    }

    /**
     * Stores the five arguments in the same fields the database constructor uses. get() reads them
     * back in this order.
     */
    public ReminderDaoImpl(of.a_2 database, of.a_2 insertAdapter, s7.h_2 updateAdapter, of.a_2 deleteByShowIdQuery, of.a_2 deleteAllQuery) {
        this.database = database;
        this.insertAdapter = insertAdapter;
        this.updateAdapter = updateAdapter;
        this.deleteByShowIdQuery = deleteByShowIdQuery;
        this.deleteAllQuery = deleteAllQuery;
    }
