/*
 * Handles Retrofit replies for four screens, picked by kind: 0 an event submission form, 1
 * clearing podcast favorites, 2 a news favorite toggle, and any other value a private chat send.
 * Each branch casts target to its screen type, so target must match kind. Before touching UI,
 * fragment branches read an AtomicBoolean payload held by the screen, and the chat branch checks
 * that the activity is neither finishing nor destroyed. Where a branch shows progress, onResponse
 * and onFailure both reset it before reporting the result.
 */
package app.ui2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.fragment.FragmentFavoritesPodcasts;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.Notifier;
import app.ui.MiscUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback shared by several screens; kind selects the branch in onResponse and onFailure.
 */
public final class MultiCallback implements Callback {
    /**
     * Picks the branch in both callbacks and fixes which concrete type target is cast to.
     */
    public final int kind;
    public final Object target;
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    private final void ignoreFailure(Call apiCall, Throwable th) {
    }

    @Override
    public void onResponse(Call call, Response result) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                // When the payload is false or the fragment is detached, the reply is dropped and
                // no view is touched.
                if (((AtomicBoolean) addEventFragment.disposables.payload).get() && addEventFragment.isAdded()) {
                    // The sending state is reset before the result is checked, so the form can be
                    // sent again after either outcome.
                    addEventFragment.setSending(false);
                    // Success needs a 2xx status, a body and isSuccess true; for example, an HTTP
                    // 200 whose body reports failure shows the error snackbar.
                    if (result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                        // 16 is HapticFeedbackConstants.CONFIRM.
                        addEventFragment.requireView().performHapticFeedback(16);
                        View view = addEventFragment.requireView();
                        MiscUtils.showSnackbar(R.string.success_content_added, -1, view, view);

                        // Nettoyage de tous les champs après succès
                        TextInputEditText[] fields = {
                                addEventFragment.titleField, addEventFragment.subtitleField,
                                addEventFragment.contentField, addEventFragment.placeField,
                                addEventFragment.imageField, addEventFragment.priceField,
                                addEventFragment.startField, addEventFragment.endField,
                                addEventFragment.websiteField
                        };
                        // The null checks let the form still clear the remaining fields when a
                        // layout lacks one of them.
                        for (TextInputEditText field : fields) {
                            if (field != null) field.setText("");
                        }
                        // The category text and selectedCategory are reset together, so the field
                        // and the stored choice stay consistent.
                        if (addEventFragment.categoryField != null)
                            addEventFragment.categoryField.setText("", false);
                        addEventFragment.selectedCategory = "";
                    } else {
                        View view = addEventFragment.requireView();
                        MiscUtils.showSnackbar(R.string.error_send_failed, 0, view, view);
                    }
                }
                break;
            case 1:
                FragmentFavoritesPodcasts fragmentFavoritesPodcasts = (FragmentFavoritesPodcasts) target;
                // Any reply that is not a full success leaves the list and cache untouched, and
                // network failures for this kind are ignored as well.
                if (((AtomicBoolean) fragmentFavoritesPodcasts.subscriptions.payload).get() && fragmentFavoritesPodcasts.isAdded()
                        && result.isSuccessful() && result.body() != null && ((BasicResponse) result.body()).isSuccess()) {
                    // Runs only for a successful status with a success body. Items are cleared
                    // before serializing, so the cache holds an empty list.
                    fragmentFavoritesPodcasts.items.clear();
                    fragmentFavoritesPodcasts.requireContext().getApplicationContext()
                            .getSharedPreferences("UserPreferences", 0)
                            .edit().putString("cache_fav_podcasts_list", new Gson().toJson(fragmentFavoritesPodcasts.items)).apply();
                    // The adapter gets a new empty list and an empty-state message is shown, so
                    // the screen matches the cleared cache.
                    fragmentFavoritesPodcasts.adapter.submitList(new ArrayList<>());
                    FragmentFavoritesPodcasts.showError(fragmentFavoritesPodcasts, fragmentFavoritesPodcasts.getString(R.string.aucun_favori));
                    // The local broadcast carries type "podcasts", so receivers can tell which
                    // favorites list was cleared.
                    LocalBroadcastManager.getInstance(fragmentFavoritesPodcasts.requireContext()).sendBroadcast(new Intent("com.talnodor.FAVORITES_CLEARED").putExtra("type", "podcasts"));
                    // The count listener is notified last, after the list, cache and broadcast
                    // have been updated.
                    if (fragmentFavoritesPodcasts.countListener != null) fragmentFavoritesPodcasts.countListener.onSelectionChanged(-1, 0);
                }
                break;
            case 2:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                // This branch acts only on failure: a non-2xx status, a missing body or isSuccess
                // false rolls the favorite back, while a success needs no change.
                if (((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get() && (!result.isSuccessful() || result.body() == null || !((BasicResponse) result.body()).isSuccess())) {
                    FragmentNewsDetails.revertFavorite(fragmentNewsDetails, true);
                }
                break;
            default:
                PrivateChatActivity privateChatActivity = (PrivateChatActivity) target;
                // The progress bar and send button are reset only while the activity is still
                // alive, and null checks cover layouts without them.
                if (!privateChatActivity.isFinishing() && !privateChatActivity.isDestroyed()){
                    if (privateChatActivity.uploadProgressBar != null) privateChatActivity.uploadProgressBar.setVisibility(View.GONE);
                    if (privateChatActivity.sendButton != null) privateChatActivity.sendButton.setEnabled(true);
                    // Only the HTTP status is checked here, not a body flag; on success the input
                    // is cleared, the reply preview is hidden and messages are reloaded from the
                    // server.
                    if (result.isSuccessful()) {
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
    public void onFailure(Call call, Throwable th) {
        switch (this.kind) {
            case 0:
                AddEventFragment addEventFragment = (AddEventFragment) target;
                if (((AtomicBoolean) addEventFragment.disposables.payload).get() && addEventFragment.isAdded()) {
                    addEventFragment.setSending(false);
                    View view = addEventFragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_network, 0, view, view);
                }
                break;
            case 1:
                // Network failures while clearing favorites are not reported, and the local list
                // stays as it was.
                break;
            case 2:
                FragmentNewsDetails fragmentNewsDetails = (FragmentNewsDetails) target;
                if (((AtomicBoolean) fragmentNewsDetails.stateHelper.payload).get()) {
                    // A network failure also reverts the favorite, the same as a rejected
                    // response.
                    FragmentNewsDetails.revertFavorite(fragmentNewsDetails, true);
                }
                break;
            default:
                PrivateChatActivity privateChatActivity = (PrivateChatActivity) target;
                if (!privateChatActivity.isFinishing() && !privateChatActivity.isDestroyed()){
                    if (privateChatActivity.uploadProgressBar != null) privateChatActivity.uploadProgressBar.setVisibility(View.GONE);
                    if (privateChatActivity.sendButton != null) privateChatActivity.sendButton.setEnabled(true);
                    Log.e("PrivateChatActivity", privateChatActivity.getString(R.string.chat_error_sending_message), th);
                    // The message is the error prefix followed by the throwable's message, or by
                    // the unknown-error text when that message is null.
                    Notifier.showError(privateChatActivity, privateChatActivity.getString(R.string.erreur) + (th.getMessage() != null ? th.getMessage() : privateChatActivity.getString(R.string.error_unknown)));
                }
                break;
        }
    }
}
