// Library cases cut from src/main/java/app/tasks2/TaskRunnable.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.graphics.Typeface;
import android.os.Trace;
import android.text.TextUtils;
import app.session.MultiTask;

import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.util.HashSet;
import app.chat2.ConnectionHolder;

    /**
     * Fetches a font, builds emoji metadata from it and reports success or failure to callback h
     * under lock d. b() runs after either outcome.
     */
    private final void loadMetadata() {
        androidx.emoji2.text.g_2.b_2 loader = (androidx.emoji2.text.g_2.b_2) this.target;
        synchronized (loader.d) {
            // With no callback registered there is nobody to report to, so the font is not
            // fetched.
            if (loader.h == null) {
                return;
            }
        }
        try {
            p0.l_2 fontInfo = loader.c();
            // Only result code 0 continues. Any other code, such as 1, throws and reaches the
            // catch below, which reports the failure.
            int resultCode = fontInfo.e;
            if (resultCode == 2) {
                synchronized (loader.d) {
                }
            }
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            androidx.emoji2.text.h_2 metadata;
            try {
                int traceState = o0.k_2.a;
                // The outer finally ends this section. The inner finally ends one more section
                // after typeface creation, even when that creation throws.
                Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                Context context = loader.a;
                p0.l_2[] fonts = new p0.l_2[]{fontInfo};
                j0.j typefaceImpl = j0.e_2.a;
                p5.a_2.a("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = j0.e_2.a.b(context, fonts, 0);
                } finally {
                    Trace.endSection();
                }
                // Building the metadata needs both the memory-mapped font file and the typeface.
                MappedByteBuffer buffer = j0.k_2.e(loader.a, fontInfo.a);
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                metadata = androidx.emoji2.text.h_2.b(typeface, buffer);
            } finally {
                int traceState = o0.k_2.a;
                Trace.endSection();
            }
            // The callback is read again under the lock because it may have been cleared while the
            // font loaded.
            synchronized (loader.d) {
                androidx.emoji2.text.d_2.i_2 callback = loader.h;
                if (callback != null) {
                    callback.b(metadata);
                }
            }
            loader.b();
        } catch (Throwable th) {
            synchronized (loader.d) {
                androidx.emoji2.text.d_2.i_2 callback = loader.h;
                if (callback != null) {
                    callback.a(th);
                }
            }
            loader.b();
        }
    }

            /**
             * Case 0 refreshes a stored installation entry. It reads the entry under lock m plus
             * the cross-process file lock, updates it without any lock, writes it back the same
             * way, then notifies listeners and settles the result.
             */
            case 0:
                d_2 installations = (d_2) receiver;
                Object lock = d_2.m;
                gd.a_2 entry;
                synchronized (lock) {
                    tb.f_2 owner = installations.a;
                    owner.a();
                    // acquireLock returns null on failure, and the read still runs, guarded only
                    // by lock m.
                    MultiTask processLock = MultiTask.acquireLock(owner.a);
                    try {
                        entry = installations.c.c();
                    } finally {
                        if (processLock != null) {
                            processLock.release2();
                        }
                    }
                }
                gd.a_2 updated;
                try {
                    // Entries in REGISTER_ERROR or UNREGISTERED go to f. Other entries go to c
                    // only when d.a accepts them, and otherwise the case ends.
                    if (entry.f() == gd.c_2.a_2.REGISTER_ERROR || entry.f() == gd.c_2.a_2.UNREGISTERED) {
                        updated = installations.f(entry);
                    } else {
                        if (!installations.d.a(entry)) {
                            return;
                        }
                        updated = installations.c(entry);
                    }
                } catch (f_2 e) {
                    // A failure of type f_2 goes to g and ends the case before anything is written
                    // back.
                    installations.g(e);
                    return;
                }
                synchronized (lock) {
                    tb.f_2 owner = installations.a;
                    owner.a();
                    MultiTask processLock = MultiTask.acquireLock(owner.a);
                    try {
                        installations.c.b(updated);
                    } finally {
                        if (processLock != null) {
                            processLock.release2();
                        }
                    }
                }
                synchronized (installations) {
                    // Listeners are called only when field b differs between the old and the new
                    // entry.
                    if (installations.k.size() != 0 && !TextUtils.equals(entry.b, updated.b)) {
                        for (fd.a_2 listener : (HashSet<fd.a_2>) installations.k) {
                            listener.a();
                        }
                    }
                }
                /**
                 * The id b of a REGISTERED entry is stored in j_3.
                 */
                if (updated.f() == gd.c_2.a_2.REGISTERED) {
                    String str = updated.b;
                    synchronized (installations) {
                        installations.j_3 = str;
                    }
                }
                /**
                 * REGISTER_ERROR fails through g. NOT_GENERATED and ATTEMPT_MIGRATION fail with
                 * the IOException below. Any other status is passed to h.
                 */
                if (updated.f() == gd.c_2.a_2.REGISTER_ERROR) {
                    installations.g(new f_2());
                    return;
                }
                gd.c_2.a_2 status = updated.c;
                if (status != gd.c_2.a_2.NOT_GENERATED && status != gd.c_2.a_2.ATTEMPT_MIGRATION) {
                    installations.h(updated);
                    return;
                } else {
                    installations.g(new IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request."));
                    return;
                }
            case 4:
                loadMetadata();
                return;
            case 5:
                /**
                 * Case 5 reconnects only when the session's connection has no current value.
                 */
                ConnectionHolder connectionHolder = (ConnectionHolder) receiver;
                if (connectionHolder.manager.session.connection.getCurrent() == null) {
                    connectionHolder.reconnect();
                    return;
                }
                return;
            default:
                ((p4.n_2.c_2) receiver).n = -1;
                return;
