// Library members cut from src/main/java/app/ui2/MultiCallback.java (not built): media3
// ReplacingCuesResolver (cue time points a, b, c, clear, d, h, findFirstAfter), the Gson
// ConstructorConstructor unsafe-allocator creator (e), the Crashlytics CachedSettingsIo reader
// (readCachedSettings) and the WorkDatabase / settings / no-arg constructors, merged by R8 with the
// app's Retrofit callbacks.
import android.util.Log;

import androidx.work.impl.WorkDatabase;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

    /**
     * Finds the next time after timeUs at which the set of active points changes, using a list
     * sorted by start b with end d; Long.MIN_VALUE means there is no later change. With points
     * [0,5) and [10, open), timeUs 3 gives 5, timeUs 7 gives 10 and timeUs 12 gives
     * Long.MIN_VALUE.
     */
    @Override
    public long a(long timeUs) {
        long result;
        ArrayList points = (ArrayList) target;
        if (points.isEmpty()) {
            result = Long.MIN_VALUE;
        } else if (timeUs < ((z3.c_2) points.get(0)).b) {
            result = ((z3.c_2) points.get(0)).b;
        } else {
            for (int i = 1; i < points.size(); i++) {
                z3.c_2 point = (z3.c_2) points.get(i);
                long startTimeUs = point.b;
                if (timeUs < startTimeUs) {
                    long previousEndTimeUs = ((z3.c_2) points.get(i - 1)).d;
                    // The previous point's end is returned only when it is set and lies strictly
                    // between timeUs and the next start. Otherwise the next start is the change.
                    return (previousEndTimeUs == -9223372036854775807L || previousEndTimeUs <= timeUs || previousEndTimeUs >= startTimeUs) ? startTimeUs : previousEndTimeUs;
                }
            }
            long lastEndTimeUs = ((z3.c_2) y5.m0_2.i(points)).d;
            // An open end, or an end already reached, leaves no later change.
            if (lastEndTimeUs == -9223372036854775807L || timeUs >= lastEndTimeUs) {
                result = Long.MIN_VALUE;
            } else {
                result = lastEndTimeUs;
            }
        }
        return result;
    }

    /**
     * Returns a of the latest point that started at or before timeUs, provided it has not ended.
     * With starts 0 and 10, timeUs 12 gives index 2, so point 1 is the one checked.
     */
    @Override
    public nb.a0_2 b(long timeUs) {
        int findFirstAfter = findFirstAfter(timeUs);
        if (findFirstAfter == 0) {
            return nb.t0_2.e;
        }
        ArrayList points = (ArrayList) target;
        z3.c_2 point = (z3.c_2) points.get(findFirstAfter - 1);
        long endTimeUs = point.d;
        if (endTimeUs == -9223372036854775807L || timeUs < endTimeUs) {
            return point.a;
        }
        return nb.t0_2.e;
    }

    /**
     * Inserts newPoint in start order and returns whether it is the point in effect at timeUs.
     * With starts [0,5], adding an open point with start 3 at timeUs 6: it covers 6, but point 5
     * has also started, so it goes in at index 1 and false is returned.
     */
    @Override
    public boolean c(z3.c_2 newPoint, long timeUs) {
        boolean active;
        ArrayList points = (ArrayList) target;
        long startTimeUs = newPoint.b;
        bd.h_2.e(startTimeUs != -9223372036854775807L);
        if (startTimeUs <= timeUs) {
            long endTimeUs = newPoint.d;
            if (endTimeUs == -9223372036854775807L || timeUs < endTimeUs) {
                active = true;
            } else {
                active = false;
            }
        } else {
            active = false;
        }
        // Scanning from the end places newPoint after any point with an equal start, so b picks
        // the most recently added of those.
        for (int size = points.size() - 1; size >= 0; size--) {
            if (startTimeUs >= ((z3.c_2) points.get(size)).b) {
                points.add(size + 1, newPoint);
                return active;
            }
            if (((z3.c_2) points.get(size)).b <= timeUs) {
                active = false;
            }
        }
        points.add(0, newPoint);
        return active;
    }

    @Override
    public void clear() {
        ((ArrayList) target).clear();
    }

    /**
     * Any failure from vd.o_2.a.a is rethrown as an unchecked exception that names the type and
     * keeps the cause.
     */
    @Override
    public Object e() {
        Class type = (Class) target;
        try {
            return vd.o_2.a.a(type);
        } catch (Exception e) {
            throw new RuntimeException("Unable to create instance of " + type
                    + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                    e);
        }
    }

    public MultiCallback(WorkDatabase workDatabase) {
        this.kind = 3;
        this.target = workDatabase;
    }

    /**
     * A missing file returns null without opening anything. Any read or JSON parse error is logged
     * and also yields null.
     */
    public JSONObject readCachedSettings() {
        FileInputStream fileInputStream = null;
        try {
            File file = (File) target;
            if (!file.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            return new JSONObject(ic.g_2.i(fileInputStream));
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return null;
        } finally {
            // Runs on every path, including the early return, so fileInputStream may still be null
            // when it is passed here.
            ic.g_2.b(fileInputStream, "Error while closing settings cache file.");
        }
    }

    /**
     * Finds the latest change time at or before timeUs, the counterpart of a. With [0,5) and [10,
     * open), timeUs 3 gives 0, timeUs 7 gives 5 and timeUs 10 gives 10. A time before the first
     * start gives -9223372036854775807L.
     */
    @Override
    public long d(long timeUs) {
        long result;
        ArrayList points = (ArrayList) target;
        if (points.isEmpty() || timeUs < ((z3.c_2) points.get(0)).b) {
            return -9223372036854775807L;
        }
        for (int i = 1; i < points.size(); i++) {
            long startTimeUs = ((z3.c_2) points.get(i)).b;
            if (timeUs == startTimeUs) {
                return startTimeUs;
            }
            if (timeUs < startTimeUs) {
                z3.c_2 previous = (z3.c_2) points.get(i - 1);
                long previousEndTimeUs = previous.d;
                if (previousEndTimeUs == -9223372036854775807L || previousEndTimeUs > timeUs) {
                    return previous.b;
                }
                return previousEndTimeUs;
            }
        }
        z3.c_2 last = (z3.c_2) y5.m0_2.i(points);
        long lastEndTimeUs = last.d;
        // After the last start, the last end counts only once it is set and reached; otherwise the
        // last start is the change.
        if (lastEndTimeUs != -9223372036854775807L && timeUs >= lastEndTimeUs) {
            result = lastEndTimeUs;
        } else {
            result = last.b;
        }
        return result;
    }

    /**
     * Removes points that have ended before timeUs, but keeps the latest started point while its
     * end is open or not before timeUs. With [0,5) and [10, open), h(3) removes nothing, while
     * h(7) removes the first point.
     */
    @Override
    public void h(long timeUs) {
        ArrayList points = (ArrayList) target;
        int findFirstAfter = findFirstAfter(timeUs);
        if (findFirstAfter == 0) {
            return;
        }
        long endTimeUs = ((z3.c_2) points.get(findFirstAfter - 1)).d;
        points.subList(0, endTimeUs == -9223372036854775807L || endTimeUs >= timeUs ? findFirstAfter - 1 : findFirstAfter).clear();
    }

    /**
     * Scans the sorted list linearly. A point starting exactly at timeUs counts as started, and
     * size is returned when every point has started, which is 0 for an empty list.
     */
    public int findFirstAfter(long timeUs) {
        for (int i = 0; i < ((ArrayList) target).size(); i++) {
            if (timeUs < ((z3.c_2) ((ArrayList) target).get(i)).b) {
                return i;
            }
        }
        return ((ArrayList) target).size();
    }

    /**
     * The settings file sits under a fixed name in settingsDirs.c; readCachedSettings casts target
     * back to File.
     */
    public MultiCallback(oc.g_2 settingsDirs) {
        this.kind = 5;
        this.target = new File(settingsDirs.c, "com.crashlytics.settings.json");
    }

    /**
     * The cue-point methods cast target to ArrayList, so they depend on the empty list set here.
     */
    public MultiCallback() {
        this.kind = 7;
        this.target = new ArrayList();
    }
