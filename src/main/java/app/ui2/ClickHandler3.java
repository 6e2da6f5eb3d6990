/*
 * Routes a click to one of many screen actions, chosen by the type fixed at construction. onClick
 * casts the stored target to the class that type expects and runs that screen's action, so a
 * mismatched pair throws ClassCastException only when the click happens. Types 0 to 11 each have
 * their own branch, and any other value treats the target as the main activity. The actions
 * include dismissing sheets, navigating back, posting a feed entry, toggling podcast playback,
 * opening a text-size sheet, opening a private chat and requesting a password reset e-mail.
 */
package app.ui2;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.navigation.Navigation;

import app.background.CodecUtils;
import app.core2.Notifier;
import app.core2.PodcastDirs;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.tracking.Tracker;
import app.ui.MiscUtils;
import app.ui3.DedicaceBottomSheet;
import app.chat.OptionClickListener;

import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.api.models.Podcast;
import com.talnodor.fragment.FragmentAllDedicaces;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.fragment.HoroFragment;
import com.talnodor.fragment.MeteoFragment;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import callbacks.ActionCallback;

import java.io.File;

import config.AppConfig2;

public final class ClickHandler3 implements View.OnClickListener{
  /**
   * Object the action works on; its runtime class must be the one the branch for type casts it to.
   */
  public final Object target;
  /**
   * Selects the branch in onClick and never changes after construction.
   */
  public final int type;

  public ClickHandler3(Object target, int type) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onClick(View v){
    switch (this.type) {
      case 0:
      // Asks the sheet's listener to pick an image, then closes the sheet.
      AttachmentSelectionSheet sheet = (AttachmentSelectionSheet)this.target;
        sheet.listener.pickImage();
        sheet.dismiss();
        return;
      case 1:
      // The listener's own target is cast to ChatFragment, which opens the emoji picker for the
      // sheet's message before the sheet closes.
      ChannelMessageActionsSheet msgActionSheet = (ChannelMessageActionsSheet)this.target;
        ((ChatFragment)msgActionSheet.listener.target).showEmojiPicker(msgActionSheet.message);
        msgActionSheet.dismiss();
        return;
      case 2:
        AddFeedFragment addFragment = (AddFeedFragment)this.target;
        // A null input or null text counts as empty, so a missing field reaches the validation
        // error below instead of throwing.
        String trimmedInput4 = "";
        String trimmedInput;
        if(addFragment.authorInput != null && addFragment.authorInput.getText() != null){
          trimmedInput = addFragment.authorInput.getText().toString().trim();
        }else{
          trimmedInput = "";
        }
        if(addFragment.contentInput != null && addFragment.contentInput.getText() != null){
          trimmedInput4 = addFragment.contentInput.getText().toString().trim();
        }
        String trimmedInput2 = trimmedInput4;
        // A stored server user id of zero or less blocks posting in the same way as an empty
        // author or content field.
        int serverUserId = UserPreferencesStore.getServerUserId(addFragment.requireContext());
        if(TextUtils.isEmpty(trimmedInput) || TextUtils.isEmpty(trimmedInput2) || serverUserId <= 0){
          View rootView = addFragment.requireView();
          MiscUtils.showSnackbar(R.string.error_fill_fields, -1, rootView, rootView);
          return;
        }else{
          // The form is marked as sending before the request is queued, and the ResponseCallback
          // built with type 0 receives the result.
          addFragment.setSending(true);
          RadioApiService service = ApiClient.getService();
          String trimmedInput3 = "";
          String type = addFragment.typeDropdown.getText() != null ? addFragment.typeDropdown.getText().toString() : "";
          // The dropdown shows localized labels, so each is compared with its string resource to
          // get the API value. Any label that matches none of text, video or link is sent as
          // photo, an empty one included.
          String feedType = type.equals(addFragment.getString(R.string.feed_type_text)) ? "text" : type.equals(addFragment.getString(R.string.feed_type_video)) ? "video" : type.equals(addFragment.getString(R.string.feed_type_link)) ? "link" : "photo";
          String pendingText = addFragment.pendingText;
          if(addFragment.audienceDropdown.getText() != null){
            trimmedInput3 = addFragment.audienceDropdown.getText().toString();
          }
          String audience = trimmedInput3;
          // Audience labels map the same way: friends or private by resource match, and anything
          // else becomes public. After the user id come the author, the feed type, the content,
          // the fragment's pendingText and the audience.
          service.createPost("addTimelineEntry", serverUserId, trimmedInput, feedType, trimmedInput2, pendingText, audience.equals(addFragment.getString(R.string.feed_audience_friends)) ? "friends" : audience.equals(addFragment.getString(R.string.feed_audience_private)) ? "private" : "public", "YOUR_API_KEY").enqueue(new ResponseCallback(addFragment, 0));
          return;
        }
      case 3:
        FragmentAllDedicaces dedicaces = (FragmentAllDedicaces)this.target;
        // The sheet is shown only while the fragment is added, because getParentFragmentManager
        // throws when the fragment has no manager.
        if(dedicaces.isAdded()){
          (new DedicaceBottomSheet()).show(dedicaces.getParentFragmentManager(), "writeDedicace");
        }
        return;
      case 4:
        // Here the target is a View, and it is used to find its navigation controller.
        Navigation.findNavController((View) this.target).navigateUp();
        return;
      case 5:
        FragmentPodcastsDetails podcasts = (FragmentPodcastsDetails)this.target;
        // A click while playing pauses and returns early; otherwise the rest of this branch starts
        // playback.
        if(podcasts.playing){
          // Through the bound service when connected, otherwise as a PAUSE action to the service.
          if(podcasts.playerService != null){
            podcasts.playerService.pausePlayback();
          }else if(podcasts.getContext() != null){
            podcasts.requireContext().startService(new android.content.Intent(podcasts.requireContext(), com.talnodor.player.PlayerService.class).setAction("com.talnodor.action.PAUSE"));
          }
          // The playing flag and the icon change even when neither pause path ran because the
          // context was gone.
          podcasts.playing = false;
          podcasts.updatePlayIcon();
          return;
        }
        android.os.Handler podcastHandler = podcasts.handler;
        // When no Podcast object is loaded, one is built from the fragment's id, title,
        // description and image so that the audio URL can be set on it.
        if(podcasts.podcast == null){
          podcasts.podcast = new Podcast();
          podcasts.podcast.setId(podcasts.podcastId);
          podcasts.podcast.setTitle(podcasts.title);
          podcasts.podcast.setDescription(podcasts.description);
          podcasts.podcast.setFeaturedImage(podcasts.featuredImage);
        }
        Podcast podcast = podcasts.podcast;
        int podcastid = podcasts.podcastId;
        // a downloaded copy is played from local storage when it exists
        File podcastFile;
        // An id of zero or less has no local file, so only the remote URL is used.
        if(podcastid <= 0){
          podcastFile = null;
        }else{
          podcastFile = PodcastDirs.podcastFile(podcasts.requireContext(), podcastid);
        }
        // The local file is used only when it exists and is non-empty, and it is passed as a file
        // URI; otherwise the fragment's audioUrl is made absolute. For example, a zero-length file
        // left behind falls back to the remote address.
        podcast.setAudioUrl(podcastFile != null && podcastFile.exists() && podcastFile.length() > 0 ? Uri.fromFile(podcastFile).toString() : FragmentPodcastsDetails.toAbsoluteUrl(podcasts.audioUrl));
        String audioUrl = podcasts.podcast.getAudioUrl();
        // A null or blank URL stops here with a snackbar, before the play counter, the server call
        // and the tracking event run.
        if(audioUrl == null || audioUrl.trim().isEmpty()){
          View rootView = podcasts.requireView();
          MiscUtils.showSnackbar(R.string.audio_unavailable, -1, rootView, rootView);
          return;
        }
        // The shown play count is raised locally, and the play is reported to the server without
        // waiting for its result.
        FragmentPodcastsDetails.incrementCounter(podcasts.playsText);
        podcasts.apiService.addPodcastPlay("addPodcastPlay", podcasts.podcastId, "YOUR_API_KEY").enqueue(new CodecUtils(2));
        Tracker.track("podcast_play_click", podcasts.title, Tracker.mapOf("podcast_id", podcasts.podcastId, "title", podcasts.title, "source", "podcast_details_fragment"));
        Intent podcastIntent = new Intent(podcasts.requireContext(), (Class<?>) PlayerService.class);
        podcastIntent.setAction("com.talnodor.action.PLAY");
        podcastIntent.putExtra("extra_content_type", "podcast");
        podcastIntent.putExtra("extra_url", audioUrl);
        podcastIntent.putExtra("extra_title", podcasts.title);
        podcastIntent.putExtra("extra_artist", AppConfig2.appName().concat(" Podcast"));
        podcastIntent.putExtra("extra_cover", podcasts.featuredImage);
        podcastIntent.putExtra("extra_podcast_id", podcasts.podcastId);
        // When the service is bound, its title, artist and cover fields are also set directly,
        // with null replaced by an empty string. The PLAY intent carries the same values either
        // way.
        if(podcasts.serviceBound && podcasts.playerService != null){
          String podcastTitle = podcasts.title;
          String podcastArtist = AppConfig2.appName().concat(" Podcast");
          String podcastCover = podcasts.featuredImage;
          podcasts.playerService.podcastTitle = podcastTitle == null ? "" : podcastTitle;
          podcasts.playerService.podcastArtist = podcastArtist == null ? "" : podcastArtist;
          podcasts.playerService.podcastCover = podcastCover == null ? "" : podcastCover;
        }
        // Playback is always requested through startService, whether or not the service is bound.
        podcasts.requireContext().startService(podcastIntent);
        podcasts.ensureUserId(new ActionCallback(podcasts, 2));
        podcasts.playing = true;
        podcasts.updatePlayIcon();
        // Pending handler work is cleared before a new task is posted ten seconds later, so
        // repeated clicks leave only one delayed task.
        podcasts.hasPendingUpdate = false;
        podcastHandler.removeCallbacksAndMessages(null);
        podcastHandler.postDelayed(new com.google.android.material.timepicker.e_2(podcasts, 1), 10000L);
        return;
      case 6:
        FragmentVideoDetails videoFragment = (FragmentVideoDetails)this.target;
        // Builds a text-size sheet whose slider starts at the stored news_text_size_sp value, or
        // 16 when none is saved. The apply button gets the fragment, the slider and the dialog to
        // act on.
        com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(videoFragment.requireContext());
        android.view.View video_bottomsheetView = videoFragment.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
        bottomSheetDialog.setContentView(video_bottomsheetView);
        com.google.android.material.slider.Slider slider = video_bottomsheetView.findViewById(R.id.sliderTextSize);
        slider.setValue(videoFragment.requireContext().getSharedPreferences("user_prefs", 0).getFloat("news_text_size_sp", 16.0f));
        video_bottomsheetView.findViewById(R.id.btnApply).setOnClickListener(new OptionClickListener(videoFragment, slider, bottomSheetDialog, 2));
        android.view.View btnCancel = video_bottomsheetView.findViewById(R.id.btnCancel);
        // The cancel button may be absent from the layout, so it is wired only when found.
        if(btnCancel != null){
          btnCancel.setOnClickListener(new DismissOnClickListener(bottomSheetDialog, 1));
        }
        bottomSheetDialog.show();
        return;
      case 7:
        ((HoroFragment)this.target).loadHoroscopes();
        return;
      case 8:
        MeteoFragment meteoFragment = (MeteoFragment)this.target;
        // Sends the back press through the activity's dispatcher, so registered back callbacks run
        // just as they do for the system back button.
        meteoFragment.requireActivity().getOnBackPressedDispatcher().onBackPressed();
        return;
      case 9:
        UserProfileSheet profileSheet = (UserProfileSheet)this.target;
        // Any exception while opening the private chat shows an error instead of crashing; the
        // sheet closes only when the start succeeds.
        try {
          Intent intent2 = new Intent(profileSheet.requireContext(), PrivateChatActivity.class);
          // Passes the profile's user id, name and avatar URL to the private chat screen.
          intent2.putExtra("otherUserId", profileSheet.userId);
          intent2.putExtra("otherUsername", profileSheet.username);
          intent2.putExtra("otherAvatarUrl", profileSheet.avatarUrl);
          profileSheet.startActivity(intent2);
          profileSheet.dismiss();
          return;
        } catch (Exception e) {
          Notifier.showError(profileSheet.requireActivity(), profileSheet.getString(R.string.error_activity_unavailable));
          return;
        }
      case 10:
        ChatActivity waveActivity = (ChatActivity)this.target;
        waveActivity.onBackPressed();
        return;
      case 11:
        LoginActivity loginActivity = (LoginActivity)this.target;
        String trimmedInput5 = loginActivity.etEmail.getText().toString().trim();
        // An empty address sets one error and focuses the field, and a malformed address sets
        // another. Only a valid address triggers a reset request.
        if(trimmedInput5.isEmpty()){
          loginActivity.layoutEmail.setError(loginActivity.getString(R.string.saisissez_votre_email_ci_dessus_pour_r_initialiser));
          loginActivity.etEmail.requestFocus();
        }else if(android.util.Patterns.EMAIL_ADDRESS.matcher(trimmedInput5).matches()){
          // Clears any earlier error and shows loading before the asynchronous request starts.
          loginActivity.layoutEmail.setError(null);
          loginActivity.setLoading(true);
          FirebaseAuth auth2 = loginActivity.firebaseAuth;
          // reset e-mails are sent in French
          auth2.setLanguageCode("fr");
          Task task2 = loginActivity.firebaseAuth.sendPasswordResetEmail(trimmedInput5);
          ActionHandler handler2 = new ActionHandler(3, loginActivity, trimmedInput5);
          // The listener is scoped to the activity, so it is removed if the activity stops before
          // the task completes. ActionHandler type 3 receives the result together with the
          // address.
          task2.addOnCompleteListener(loginActivity, handler2);
        }else{
          loginActivity.layoutEmail.setError(loginActivity.getString(R.string.format_d_email_invalide));
        }
        return;
      default:
      // Every type outside 0 to 11 lands here, so the target must be a MainActivity.
      MainActivity mainActivity = (MainActivity)this.target;
        try {
          // A navigation failure is only logged, and the drawer is closed in either case.
          mainActivity.navController.navigate(R.id.tipsFragment, null, null);
        } catch (Exception e2) {
          Log.e("Nav", "Impossible d'ouvrir TipsFragment", e2);
        }
        mainActivity.closeDrawer();
    }
  }
}
