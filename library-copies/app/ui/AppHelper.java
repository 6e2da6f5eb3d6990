// Library cases cut from src/main/java/app/ui/AppHelper.java (not built; see README.md, 'Library code moved aside')
// lines 3-3
import android.app.AppOpsManager;
// lines 6-8
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
// lines 10-13
import com.google.android.gms.internal.measurement.zzna;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zzny;
import com.google.android.gms.internal.measurement.zzpn;
// lines 16-16
import compat.OpPackageHelper;
// lines 18-20
import coroutine.FailedState;
import crashlog.StackTraceTrimmer;
import events.TimedEvent;
// lines 24-25
import result.Results;
import supply.ValueSupplier;
// lines 27-30
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

// lines 31-33
/**
 * The type field only selects which supplier zza returns; the two session callbacks do nothing.
 */
// lines 42-107
    public static final ArrayList toBundles(ArrayList events) {
        // One Bundle is built per event, in input order, with the type under event_type and the
        // timestamp under event_timestamp. An empty list gives an empty list, and any item that is
        // not a TimedEvent throws ClassCastException.
        ArrayList bundles = new ArrayList();
        for (Object item : events) {
            TimedEvent event = (TimedEvent) item;
            Bundle bundle = new Bundle();
            bundle.putInt("event_type", event.getType());
            bundle.putLong("event_timestamp", event.getTimestamp());
            bundles.add(bundle);
        }
        return bundles;
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when its app op is denied.
    public static int checkPermissionOp(Context context, String permission) {
        int mode;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        // The plain permission check for this process's own pid and uid runs first, so a denied
        // permission returns -1 before any app op is consulted.
        if (context.checkPermission(permission, myPid, myUid) == -1) {
            return -1;
        }
        // permissionToOp returns null for a permission with no app op, and the result is then 0
        // from the permission check alone.
        String permissionToOp = AppOpsManager.permissionToOp(permission);
        if (permissionToOp != null) {
            // With no package name from the context, the first package registered for this uid
            // stands in; a uid with no packages returns -1.
            if (packageName == null) {
                String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                if (packagesForUid == null || packagesForUid.length <= 0) {
                    return -1;
                }
                packageName = packagesForUid[0];
            }
            // Only a packageName equal to the context's own takes this path. A name found by uid
            // lookup after a null getPackageName never matches, so it goes to noteProxyOpNoThrow.
            if (android.os.Process.myUid() == myUid && Objects.equals(context.getPackageName(), packageName)) {
                // From API 29 the op is first checked for the binder calling uid with packageName.
                // Only if that is allowed is it checked again for this uid with the op package
                // name. A missing AppOpsManager counts as mode 1 and ends as -2.
                if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager appOpsManager = context.getSystemService(AppOpsManager.class);
                    int callingUid = Binder.getCallingUid();
                    mode = appOpsManager == null ? 1 : appOpsManager.checkOpNoThrow(permissionToOp, callingUid, packageName);
                    if (mode == 0) {
                        String opPackageName = OpPackageHelper.getOpPackageName(context);
                        mode = appOpsManager != null ? appOpsManager.checkOpNoThrow(permissionToOp, myUid, opPackageName) : 1;
                    }
                } else {
                    mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName);
                }
            } else {
                mode = context.getSystemService(AppOpsManager.class).noteProxyOpNoThrow(permissionToOp, packageName);
            }
            // Mode 0 is AppOpsManager.MODE_ALLOWED; any other mode returns -2.
            if (mode != 0) {
                return -2;
            }
            return 0;
        }
        return 0;
    }

// lines 127-191
    public static final Object unwrapThrowable(Object state) {
        // A FailedState becomes a failure result carrying its cause; any other state is returned
        // unchanged.
        if (state instanceof FailedState) {
            Throwable cause = ((FailedState) state).cause;
            return Results.failure(cause);
        }
        return state;
    }

    // Collapses runs of repeated frame sequences into a bounded number of copies.
    @Override
    public StackTraceElement[] dedupeStackTrace(StackTraceElement[] stackTrace) {
        // lastIndex holds, for each frame, the latest index at which a scan step started on it. A
        // block counts as repeated when the frames from that index up to the current one occur
        // again right after.
        HashMap<StackTraceElement, Integer> lastIndex = new HashMap<>();
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int count = 0;
        int repeats = 1;
        int next;
        for (int index = 0; index < stackTrace.length; index = next + 1) {
            StackTraceElement element = stackTrace[index];
            Integer previous = lastIndex.get(element);
            matched: {
                if (previous != null) {
                    int previousIndex = previous;
                    int length = index - previousIndex;
                    // The candidate block must fit before the end of the array; otherwise the tail
                    // is copied frame by frame.
                    if (index + length <= stackTrace.length) {
                        int offset = 0;
                        while (true) {
                            if (offset >= length) {
                                int repeatLength = index - previous.intValue();
                                // repeats counts consecutive copies of the block, the first
                                // included, so at most 10 are kept. For A B repeated 12 times, 10
                                // pairs survive and 2 are dropped, though the scan still steps
                                // over them.
                                if (repeats < 10) {
                                    System.arraycopy(stackTrace, index, trimmed, count, repeatLength);
                                    count += repeatLength;
                                    repeats++;
                                }
                                // next lands on the last frame of the matched block, so the loop
                                // resumes just past it. For A B A B C, the match at index 2 has
                                // length 2 and scanning resumes at 4.
                                next = repeatLength - 1 + index;
                                break matched;
                            }
                            if (!stackTrace[previousIndex + offset].equals(stackTrace[index + offset])) {
                                break;
                            }
                            offset++;
                        }
                    }
                }
                // Without a repeat the single frame is kept and repeats resets, so only
                // back-to-back copies are capped.
                trimmed[count] = stackTrace[index];
                count++;
                repeats = 1;
                next = index;
            }
            lastIndex.put(element, index);
        }
        StackTraceElement[] result = new StackTraceElement[count];
        System.arraycopy(trimmed, 0, result, 0, count);
        // When nothing was dropped, the input array itself is returned instead of the copy.
        return count < stackTrace.length ? result : stackTrace;
    }

// lines 200-215
    @Override
    public Object zza() {
        switch (type) {
            case 5:
                return zzpn.zzk();
            case 6:
                return zzna.zza();
            case 7:
                return zzng.zzt();
            case 8:
                return zzng.zzba();
            default:
                return zzny.zzc();
        }
    }
