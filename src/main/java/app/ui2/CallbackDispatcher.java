package app.ui2;

import android.graphics.Rect;
import android.os.Parcel;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slywebradio.R;

import app.background.CodecUtils;
import app.ui.MiscUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One dispatcher serves several callback roles. kind, payload and target are read by whichever
 * interface method runs, and each method casts them to its own types. An instance must only be
 * handed to the callback its constructor arguments were built for; a mismatch throws
 * ClassCastException.
 */
public final class CallbackDispatcher implements app.rest.ApiCallback, com.google.android.gms.common.api.internal.o_2, app.insets.InsetsListener {
    public final int kind;
    public Object payload;
    public Object target;

    public CallbackDispatcher(int i, Object obj, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.target = obj2;
    }

    /**
     * The pager's own insets are applied first, and if that consumes them nothing is passed on.
     * Otherwise every page receives the same unconsumed insets, and the result keeps, per side,
     * the smallest of the pager's and each page's value. Example: pager top 48, pages report 48
     * and 0, so top becomes 0.
     */
    @Override
    public app.insets.InsetsSnapshot onApplyWindowInsets(View view, app.insets.InsetsSnapshot insets) {
        ViewPager viewPager = (ViewPager) this.target;
        app.insets.InsetsSnapshot i = app.insets.ViewInsets.applyInsets(view, insets);
        if (i.impl.isConsumed()) {
            return i;
        }
        // The Rect is allocated once in the ViewPager constructor and fully overwritten here, so
        // nothing carries over between passes.
        Rect rect = (Rect) this.payload;
        rect.left = i.left();
        rect.top = i.top();
        rect.right = i.right();
        rect.bottom = i.bottom();
        // Keep the smallest inset reported by any child page.
        int childCount = viewPager.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            app.insets.InsetsSnapshot b = app.insets.ViewInsets.dispatchInsets(viewPager.getChildAt(i2), i);
            rect.left = Math.min(b.left(), rect.left);
            rect.top = Math.min(b.top(), rect.top);
            rect.right = Math.min(b.right(), rect.right);
            rect.bottom = Math.min(b.bottom(), rect.bottom);
        }
        return i.withSystemInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    /**
     * Writes the string target into a parcel and sends it to the cast service, then parks the
     * completion source as the session's single pending task. Only one task may wait at a time. A
     * caller arriving while one is pending gets status 2001 instead.
     */
    @Override
    public void accept(Object obj, Object obj2) {
        app.castsession.CastSessionState sessionState = (app.castsession.CastSessionState) this.payload;
        String str = (String) this.target;
        com.google.android.gms.common.internal.b_2 client = (app.castremote.CastRemoteClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        // Checked before anything is written to the service: connectionState must be 2, with the
        // message "Not connected to device".
        com.google.android.gms.common.internal.o_2.j("Not connected to device", sessionState.connectionState == 2);
        zza service = (app.castremote.CastRemoteService) client.getService();
        Parcel parcel = service.zza();
        parcel.writeString(str);
        service.zzd(5, parcel);
        // pendingTask is read and set only under sessionState.lock, so two concurrent calls cannot
        // both claim the slot.
        synchronized (sessionState.lock) {
            if (sessionState.pendingTask == null) {
                sessionState.pendingTask = taskCompletionSource;
            } else {
                taskCompletionSource.setException(CodecUtils.toApiResult(new Status(2001, null, null, null)));
            }
        }
    }

    public void clear() {
        this.payload = null;
        this.target = null;
    }

    /**
     * Creates an empty file named by payload in the store's root directory. An existing file is
     * left as it is, and an IOException is logged rather than thrown.
     */
    public void createMarkerFile() {
        String str = (String) this.payload;
        try {
            app.crashmarkers.MarkerFileStore markerFileStore = (app.crashmarkers.MarkerFileStore) this.target;
            // A null store throws NullPointerException here, which the IOException handler does
            // not catch.
            markerFileStore.getClass();
            new File(markerFileStore.rootDir, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    /**
     * Kind 0 handles a comment validation for PendingCommentsFragment; every other kind is treated
     * as a block request from UserProfileSheet. Results that arrive after the screen is inactive
     * or detached are dropped. Success needs raw.g(), a body and isSuccess().
     */
    @Override
    public void onResponse(app.rest.ApiCall apiCall, app.rest.CallResult result) {
        switch (this.kind) {
            case 0:
                PendingCommentsFragment pendingCommentsFragment = (PendingCommentsFragment) this.target;
                ArrayList arrayList = pendingCommentsFragment.comments;
                if (!((AtomicBoolean) pendingCommentsFragment.loadState.active).get() || !pendingCommentsFragment.isAdded()) {
                    return;
                } else {
                    if (result.raw.g() && result.body != null && ((BasicResponse) result.body).isSuccess()) {
                        // Removes the payload Comment by equality, then submits a copy so the
                        // adapter never holds the list mutated here.
                        arrayList.remove((Comment) this.payload);
                        pendingCommentsFragment.adapter.submitList(new ArrayList<>(arrayList));
                        // Once the last comment is removed, the list is hidden and the empty state
                        // is shown.
                        if (arrayList.isEmpty()) {
                            pendingCommentsFragment.recyclerView.setVisibility(8);
                            pendingCommentsFragment.emptyState.setVisibility(0);
                        }
                        // Without a root view the list is still updated, but no confirmation
                        // appears.
                        View view = pendingCommentsFragment.rootView;
                        if (view == null) {
                            return;
                        }
                        int[] iArr = Snackbar.D;
                        Snackbar k = Snackbar.k(view, view.getResources().getText(R.string.commentaire_valid), -1);
                        k.f();
                        k.o();
                        return;
                    } else {
                        View view2 = pendingCommentsFragment.rootView;
                        if (view2 == null) {
                            return;
                        }
                        int[] iArr = Snackbar.D;
                        MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, view2, view2);
                        return;
                    }
                }
            default:
                UserProfileSheet userProfileSheet = (UserProfileSheet) this.target;
                if (!((AtomicBoolean) userProfileSheet.lifecycle.active).get() || !userProfileSheet.isAdded()) {
                    return;
                } else {
                    if (result.raw.g() && result.body != null && ((StatusResponse) result.body).isSuccess()) {
                        Toast.makeText(userProfileSheet.requireContext(), userProfileSheet.formatString(R.string.blocage_success, (String) this.payload), 0).show();
                        userProfileSheet.dismiss();
                        return;
                    } else {
                        Toast.makeText(userProfileSheet.requireContext(), R.string.error_blocage, 0).show();
                        return;
                    }
                }
        }
    }

    /**
     * Kind 0 needs both the active flag and attachment; other kinds only check that the sheet is
     * attached.
     */
    @Override
    public void onFailure(app.rest.ApiCall apiCall, Throwable th) {
        switch (this.kind) {
            case 0:
                PendingCommentsFragment pendingCommentsFragment = (PendingCommentsFragment) this.target;
                if (!((AtomicBoolean) pendingCommentsFragment.loadState.active).get() || !pendingCommentsFragment.isAdded()) {
                    return;
                }
                View view = pendingCommentsFragment.rootView;
                if (view == null) {
                    return;
                }
                int[] iArr = Snackbar.D;
                MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, view, view);
                return;
            default:
                UserProfileSheet userProfileSheet = (UserProfileSheet) this.target;
                if (!userProfileSheet.isAdded()) {
                    return;
                }
                Toast.makeText(userProfileSheet.requireContext(), R.string.error_network, 0).show();
                return;
        }
    }

    public CallbackDispatcher(app.base.BaseFragment fragment, Serializable serializable, int i) {
        this.kind = i;
        this.target = fragment;
        this.payload = serializable;
    }

    /**
     * Kind 6 is the insets role, with a reusable Rect as payload.
     */
    public CallbackDispatcher(ViewPager viewPager) {
        this.kind = 6;
        this.target = viewPager;
        this.payload = new Rect();
    }

    /**
     * Kind 4 gets a byte buffer with 512 bytes of initial capacity as payload, and a
     * DataOutputStream writing into it as target. Other kinds leave both null.
     */
    public CallbackDispatcher(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.payload = byteArrayOutputStream;
                this.target = new DataOutputStream(byteArrayOutputStream);
                return;
            default:
                return;
        }
    }
}
