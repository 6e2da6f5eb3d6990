package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.work.impl.WorkDatabase;

import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.Notifier;
import app.ui.MiscUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * Behaviour depends on the constructor. kind selects the branch in f and g. The time-point methods
 * need target to be an ArrayList of z3.c_2 sorted by start (b); e needs a Class;
 * readCachedSettings needs a File.
 */
public final class MultiCallback implements gh.f_2, vd.i_2, w2.a_2 {
    public final int kind;
    public final Object target;
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    private final void ignoreFailure(gh.d_2 apiCall, Throwable th) {
    }

    /**
     * Returns the next time after timeUs when the active point changes, or Long.MIN_VALUE when
     * nothing changes. An end (d) of -9223372036854775807L means open-ended. Example: points [0,5)
     * and [10,open) give a(3)=5, a(7)=10, a(12)=Long.MIN_VALUE.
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
                    return (previousEndTimeUs == -9223372036854775807L || previousEndTimeUs <= timeUs || previousEndTimeUs >= startTimeUs) ? startTimeUs : previousEndTimeUs;
                }
            }
            long lastEndTimeUs = ((z3.c_2) y5.m0_2.i(points)).d;
            if (lastEndTimeUs == -9223372036854775807L || timeUs >= lastEndTimeUs) {
                result = Long.MIN_VALUE;
            } else {
                result = lastEndTimeUs;
            }
        }
        return result;
    }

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

    public JSONObject readCachedSettings() {
        FileInputStream fileInputStream = null;
        try {
            File file = (File) target;
            if (!file.exists()) {
                return null;
            }
            fileInputStream = new FileInputStream(file);
            // Returns null when the file is missing, and also on any read or parse failure
            // (logged).
            return new JSONObject(ic.g_2.i(fileInputStream));
        } catch (Exception e) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
            return null;
        } finally {
            // Runs on every path, including with a null stream when the file does not exist.
            ic.g_2.b(fileInputStream, "Error while closing settings cache file.");
        }
    }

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
        if (lastEndTimeUs != -9223372036854775807L && timeUs >= lastEndTimeUs) {
            result = lastEndTimeUs;
        } else {
            result = last.b;
        }
        return result;
    }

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
     * Index of the first point starting strictly after timeUs, or the size when there is none.
     * This linear scan relies on the list being sorted.
     */
    public int findFirstAfter(long timeUs) {
        for (int i = 0; i < ((ArrayList) target).size(); i++) {
            if (timeUs < ((z3.c_2) ((ArrayList) target).get(i)).b) {
                return i;
            }
        }
        return ((ArrayList) target).size();
    }

    @Override
    public void f(gh.d_2 call, gh.c0_2 result) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                if (((AtomicBoolean) addEventFragment.disposables.payload).get() && addEventFragment.y()) {
                    // The sending state is cleared before the result is checked, so the form is
                    // unlocked on failure as well.
                    addEventFragment.setSending(false);
                    if (result.a.g() && result.b != null && ((BasicResponse) result.b).isSuccess()) {
                        addEventFragment.Y().performHapticFeedback(16);
                        View view = addEventFragment.Y();
                        MiscUtils.showSnackbar(R.string.success_content_added, -1, view, view);

                        // Nettoyage de tous les champs après succès
                        TextInputEditText[] fields = {
                                addEventFragment.titleField, addEventFragment.subtitleField,
                                addEventFragment.contentField, addEventFragment.placeField,
                                addEventFragment.imageField, addEventFragment.priceField,
                                addEventFragment.startField, addEventFragment.endField,
                                addEventFragment.websiteField
                        };
                        // Fields absent from the layout stay null and are skipped.
                        for (TextInputEditText field : fields) {
                            if (field != null) field.setText("");
                        }
                        if (addEventFragment.categoryField != null)
                            addEventFragment.categoryField.setText("", false);
                        addEventFragment.selectedCategory = "";
                    } else {
                        View view = addEventFragment.Y();
                        MiscUtils.showSnackbar(R.string.error_send_failed, 0, view, view);
                    }
                }
                break;
            case 1:
                FragmentFavoritesPodcasts fragmentFavoritesPodcasts = (FragmentFavoritesPodcasts) target;
                if (((AtomicBoolean) fragmentFavoritesPodcasts.subscriptions.payload).get() && fragmentFavoritesPodcasts.y()) {
                    // Runs for any response, since the body is not inspected. Items are cleared
                    // before serializing, so the cache holds an empty list.
                    fragmentFavoritesPodcasts.items.clear();
                    fragmentFavoritesPodcasts.X().getApplicationContext()
                            .getSharedPreferences("UserPreferences", 0)
                            .edit().putString("cache_fav_podcasts_list", new td.i_2().i(fragmentFavoritesPodcasts.items)).apply();
                    fragmentFavoritesPodcasts.adapter.t(new ArrayList<>());
                    FragmentFavoritesPodcasts.showError(fragmentFavoritesPodcasts, fragmentFavoritesPodcasts.t(R.string.aucun_favori));
                    z1.a_2.a(fragmentFavoritesPodcasts.X()).c(new Intent("com.talnodor.FAVORITES_CLEARED").putExtra("type", "podcasts"));
                    if (fragmentFavoritesPodcasts.countListener != null) fragmentFavoritesPodcasts.countListener.restoreScroll(-1, 0);
                }
                break;
            case 2:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                // Only a failed status, a missing body or a non-success body calls
                // setFavorite(true). Success changes nothing here.
                if (((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get() && (!result.a.g() || result.b == null || !((BasicResponse) result.b).isSuccess())) {
                    FragmentNewsDetails.setFavorite(fragmentNewsDetails, true);
                }
                break;
            default:
                PrivateChatActivity privateChatActivity = (PrivateChatActivity) target;
                if (!privateChatActivity.isFinishing() && !privateChatActivity.isDestroyed()){
                    if (privateChatActivity.uploadProgressBar != null) privateChatActivity.uploadProgressBar.setVisibility(View.GONE);
                    if (privateChatActivity.sendButton != null) privateChatActivity.sendButton.setEnabled(true);
                    // Progress and the send button are reset on every outcome. The input is
                    // cleared and messages reloaded only on a successful HTTP status; the body is
                    // not checked.
                    if (result.a.g()) {
                        privateChatActivity.messageInput.setText("");
                        if (privateChatActivity.replyPreviewContainer != null) privateChatActivity.replyPreviewContainer.setVisibility(View.GONE);
                        privateChatActivity.loadMessages();
                    } else {
                        Notifier.showError(privateChatActivity, privateChatActivity.getString(R.string.chat_error_send_message));
                    }
                }
                break;
        }
    }

    @Override
    public void g(gh.d_2 call, Throwable th) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                if (((AtomicBoolean) addEventFragment.disposables.payload).get() && addEventFragment.y()) {
                    addEventFragment.setSending(false);
                    View view = addEventFragment.Y();
                    MiscUtils.showSnackbar(R.string.error_network, 0, view, view);
                }
                break;
            case 1:
                // No action on network failure for this kind.
                break;
            case 2:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                if (((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get()) {
                    FragmentNewsDetails.setFavorite(fragmentNewsDetails, true);
                }
                break;
            default:
                PrivateChatActivity privateChatActivity = (PrivateChatActivity) target;
                if (!privateChatActivity.isFinishing() && !privateChatActivity.isDestroyed()){
                    if (privateChatActivity.uploadProgressBar != null) privateChatActivity.uploadProgressBar.setVisibility(View.GONE);
                    if (privateChatActivity.sendButton != null) privateChatActivity.sendButton.setEnabled(true);
                    Log.e("PrivateChatActivity", privateChatActivity.getString(R.string.chat_error_sending_message), th);
                    Notifier.showError(privateChatActivity, privateChatActivity.getString(R.string.erreur) + (th.getMessage() != null ? th.getMessage() : privateChatActivity.getString(R.string.error_unknown)));
                }
                break;
        }
    }

    public MultiCallback(oc.g_2 settingsDirs) {
        this.kind = 5;
        this.target = new File(settingsDirs.c, "com.crashlytics.settings.json");
    }

    public MultiCallback() {
        this.kind = 7;
        this.target = new ArrayList();
    }
}
