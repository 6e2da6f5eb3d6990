/*
 * The app's own click dispatcher. The minified app's shrinker placed this class in the date
 * picker's package under a short name; its callers name it so, and it holds only app code.
 */
package com.google.android.material.datepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.navigation.ActionOnlyNavDirections;

import com.google.android.ump.UserMessagingPlatform;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentNotiShows;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.FragmentTips;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashSet;
import java.util.Set;

import app.core2.SubscriptionSync;
import app.network.ApiClient;
import app.session.SessionManager;
import app.ui2.BanUserDialog;
import app.ui2.ChannelMessageActionsSheet;
import app.ui2.ChatFragment;
import app.ui3.NoInternetPrompt;
import app.util.AppUtils;

/**
 * Shared click listener; kind selects the screen and the action. A target of the wrong type
 * throws ClassCastException at the cast.
 */
public final class x_2 implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public x_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 15:
                // Close button of the tips screen (TipsActivity).
                ((app.ui3.TipsActivity) this.target).finish();
                return;
            case 11: {
                // Mic button of the audio dedication screen: stops the recording under way, or
                // records the microphone into outputFile (3GPP) once the microphone is allowed.
                com.talnodor.slyradiotv.AudioRecorderActivity activity = (com.talnodor.slyradiotv.AudioRecorderActivity) this.target;
                if (activity.isRecording) {
                    activity.stopRecording();
                    return;
                }
                if (androidx.core.content.ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO)
                        != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                    // The answer comes back in onRequestPermissionsResult under request code 1.
                    activity.permissionAsked = true;
                    androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                if (activity.isPlaying) activity.stopPlayback();
                android.media.MediaRecorder recorder = new android.media.MediaRecorder();
                try {
                    recorder.setAudioSource(android.media.MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(android.media.MediaRecorder.OutputFormat.THREE_GPP);
                    recorder.setAudioEncoder(android.media.MediaRecorder.AudioEncoder.AMR_NB);
                    recorder.setOutputFile(activity.outputFile);
                    recorder.prepare();
                    recorder.start();
                } catch (Exception e) {
                    recorder.release();
                    activity.showSnackbar(activity.getString(R.string.impossible_de_d_marrer_l_enregistrement) + e.getMessage(), false);
                    return;
                }
                activity.recorder = recorder;
                activity.isRecording = true;
                // Play, send and share wait for the end of the recording (stopRecording).
                activity.setControlsEnabled(false);
                activity.statusText.setText(R.string.en_cours_d_enregistrement);
                activity.recordIcon.setImageResource(R.drawable.ic_stop);
                activity.micContainer.setCardBackgroundColor(androidx.core.content.ContextCompat.getColor(activity, R.color.red_700));
                activity.chronometer.setBase(android.os.SystemClock.elapsedRealtime());
                activity.chronometer.start();
                activity.startPulseAnimations();
                activity.amplitudeRunnable = new app.ui3.AmplitudeAnimator(activity, 0);
                activity.handler.post(activity.amplitudeRunnable);
                return;
            }
            case 13: {
                // The player's quick "like": likes or unlikes the current song, once signed in.
                com.talnodor.slyradiotv.MainActivity activity = (com.talnodor.slyradiotv.MainActivity) this.target;
                if (activity.requireLogin()) activity.toggleLikeSong();
                return;
            }
            case 2: {
                // Publish a news item (AddNewsFragment's add button): title, content and category
                // are required; the uploaded image's URL is kept in selectedCategory.
                app.ui2.AddNewsFragment news = (app.ui2.AddNewsFragment) this.target;
                String title = app.ui2.AddNewsFragment.textOrEmpty(news.titleInput);
                String content = app.ui2.AddNewsFragment.textOrEmpty(news.contentInput);
                String category = news.categoryInput.getText() != null ? news.categoryInput.getText().toString().trim() : "";
                if (title.isEmpty() || content.isEmpty() || category.isEmpty()) {
                    View root = news.requireView();
                    app.ui.MiscUtils.showSnackbar(R.string.error_fill_fields, -1, root, root);
                    return;
                }
                news.setSubmitting(true);
                ApiClient.getService().createNews("addNews", title, content,
                        app.ui2.AddNewsFragment.textOrEmpty(news.excerptInput), category,
                        app.ui2.AddNewsFragment.textOrEmpty(news.badgeInput),
                        app.ui2.AddNewsFragment.textOrEmpty(news.tagsInput), news.selectedCategory,
                        app.ui2.AddNewsFragment.textOrEmpty(news.authorInput),
                        app.ui2.AddNewsFragment.textOrEmpty(news.websiteInput),
                        news.homeSwitch.isChecked() ? 1 : 0,
                        news.publishSwitch.isChecked() ? "published" : "draft",
                        app.ui2.AddNewsFragment.textOrEmpty(news.artistInput), "YOUR_API_KEY")
                        .enqueue(new app.ui2.CallbackHandler3(news, 3));
                return;
            }
            case 3: {
                // Reminders need exact alarms: opens the system screen where the user allows them
                // for this app.
                FragmentNotiShows fragment = (FragmentNotiShows) this.target;
                Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                        Uri.parse("package:" + fragment.requireContext().getPackageName()));
                fragment.startActivity(intent);
                return;
            }
            case 4: {
                // Series subscription: the local set of subscribed categories flips at once; a
                // signed-in server user also follows or unfollows the category on the server.
                FragmentPodcastCategoryList fragment = (FragmentPodcastCategoryList) this.target;
                Context context = fragment.requireContext().getApplicationContext();
                int categoryId = Integer.parseInt(fragment.categoryId);
                boolean subscribed = !SubscriptionSync.isSubscribed(context, categoryId);
                Set<String> ids = new HashSet<>(context.getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE)
                        .getStringSet("category_ids", new HashSet<>()));
                if (subscribed) {
                    ids.add(String.valueOf(categoryId));
                } else {
                    ids.remove(String.valueOf(categoryId));
                }
                context.getSharedPreferences("podcast_subscriptions", Context.MODE_PRIVATE).edit()
                        .putStringSet("category_ids", ids).apply();
                fragment.updateSubscribeButton(subscribed);
                int userId = UserPreferencesStore.getServerUserId(context);
                if (userId > 0) {
                    ApiClient.getService().followCategory(subscribed ? "followCategory" : "unfollowCategory",
                            userId, categoryId, "YOUR_API_KEY").enqueue(new com.talnodor.fragment.LikeCallback());
                }
                return;
            }
            case 1: {
                // Ban button of a chat message's actions sheet: a confirmation dialog asks for the
                // reason, and the chat's ResultHandler sends the ban of the message's author.
                ChannelMessageActionsSheet sheet = (ChannelMessageActionsSheet) this.target;
                ChatFragment chat = (ChatFragment) sheet.listener.target;
                ChatMessage message = sheet.message;
                if (message != null && chat.isAdded() && !chat.isStateSaved()) {
                    BanUserDialog dialog = new BanUserDialog();
                    dialog.userId = message.getUserId();
                    dialog.username = message.getUsername();
                    dialog.listener = new callbacks.ResultHandler(chat, 0);
                    dialog.show(chat.getParentFragmentManager(), "ban_user");
                }
                sheet.dismiss();
                return;
            }
            case 10:
                // Close button of the chat's reply preview.
                ((ChatFragment) this.target).clearReply();
                return;
            case 6: {
                // Privacy options of the ads consent.
                FragmentSettings fragment = (FragmentSettings) this.target;
                UserMessagingPlatform.showPrivacyOptionsForm(fragment.requireActivity(), formError -> { });
                return;
            }
            case 7: {
                // Next tip; on the last page the button closes the tips like the close button.
                FragmentTips fragment = (FragmentTips) this.target;
                int next = fragment.tipsPager.getCurrentItem() + 1;
                if (fragment.tipsAdapter != null && next < fragment.tipsAdapter.getItemCount()) {
                    fragment.tipsPager.setCurrentItem(next, true);
                } else {
                    fragment.showToolbar();
                    fragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
                }
                return;
            }
            default: {
                // Kind 8: the home favourites counter opens the favourites, or the no-internet
                // prompt for an offline user.
                HomeFragment fragment = (HomeFragment) this.target;
                if (!SessionManager.getInstance().connected) {
                    NoInternetPrompt.show(fragment.requireActivity(), null);
                    return;
                }
                AppUtils.navigateSafely(view, new ActionOnlyNavDirections(R.id.action_home_to_favorites));
                return;
            }
        }
    }
}
