/*
 * Dispatches clicks for eleven screens from one View.OnClickListener; the stored integer picks
 * both the action and the class the target is cast to, and any code outside 0 to 10 is handled as
 * the dedication sheet. Most branches make one call that dismisses a dialog, navigates up or hides
 * a view. Code 0 builds a mail chooser. Code 2 builds a comment bottom sheet that needs a Firebase
 * sign-in. Code 4 chooses between a YouTube embed in a WebView and an ExoPlayer instance that it
 * keeps in the fragment's player field.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.navigation.fragment.NavHostFragment;

import app.core2.LoginPromptHelper;
import app.core2.ReportDialog;
import app.core2.YoutubeIdParser;
import app.home.CommentSheetBinder;
import app.ui.MiscUtils;
import app.ui3.DedicaceBottomSheet;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.talnodor.fragment.FragmentConfidentiality;
import com.talnodor.fragment.FragmentMesLikes;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentShows;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.AudioRecorderActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.OnBoardingActivity;
import com.talnodor.slywebradio.R;

/**
 * Click listener whose action depends on {@link #type}, applied to {@link #target}.
 */
public final class ClickHandler4 implements View.OnClickListener {

    /**
     * Set per instance; the values 0 to 10 each pick a branch, and every other value goes to
     * default, which casts to DedicaceBottomSheet.
     */
    public final int type;
    /**
     * Must be an instance of the class the chosen branch casts to; otherwise onClick throws
     * ClassCastException.
     */
    public final Object target;

    public ClickHandler4(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0 -> {
                // Opens a mail app to contact the data protection officer.
                FragmentConfidentiality conf = (FragmentConfidentiality) target;
                // The haptic feedback runs before the Intent is built, so it happens even when no
                // mail app is found.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                // ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle
                // mail addresses; the recipient is taken from the fragment's legalText field.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:"));
                intent.putExtra(Intent.EXTRA_EMAIL,   new String[]{ conf.legalText });
                intent.putExtra(Intent.EXTRA_SUBJECT, conf.getString(R.string.demande_rgpd));
                intent.putExtra(Intent.EXTRA_TEXT,    conf.getString(R.string.bonjour_je_souhaite_obtenir_des_informations_concernant_mes_donn_es_personnelles));
                // If no app can handle the chooser, the error Snackbar is shown, but only while the
                // view exists.
                try {
                    conf.startActivity(Intent.createChooser(intent,
                            conf.getString(R.string.contacter_le_dpo)));
                } catch (Exception e) {
                    View dialogView = conf.getView();
                    if (dialogView != null) {
                        MiscUtils.showSnackbar(R.string.erreur_aucune_application_de_messagerie_install_e, Snackbar.LENGTH_LONG, dialogView, dialogView);
                    }
                }
            }
            case 1 -> {
                FragmentMesLikes likes = (FragmentMesLikes) target;
                NavHostFragment.findNavController(likes).navigateUp();
            }
            case 2 -> {
                // Comment sheet; users who are not signed in are asked to log in.
                FragmentPodcastsDetails podcast = (FragmentPodcastsDetails) target;
                View anchor = podcast.requireView();
                // Signed out, the login prompt is shown instead of the sheet.
                if (FirebaseAuth.getInstance().getCurrentUser() == null) {
                    LoginPromptHelper.showLoginPrompt(anchor);
                    return;
                }
                // Each click inflates and shows a new sheet; no earlier sheet is reused.
                BottomSheetDialog commentSheet = new BottomSheetDialog(podcast.requireContext());
                View sheetView = podcast.getLayoutInflater().inflate(R.layout.layout_bottomsheet_comment, null);
                commentSheet.setContentView(sheetView);

                TextView tvTitle = podcast.titleView;
                // The current title text is handed to the binder, or null when the fragment has no
                // title view.
                CommentSheetBinder.bind(commentSheet, sheetView, tvTitle != null ? tvTitle.getText().toString() : null);

                TextInputEditText input = sheetView.findViewById(R.id.edit_bottom_comment);
                MaterialButton sendBtn = sheetView.findViewById(R.id.btn_send_bottom_comment);
                // The send listener receives the fragment, the input, the button itself and the
                // sheet. A layout without the button leaves the sheet with no send action.
                if (sendBtn != null) {
                    sendBtn.setOnClickListener(new MessageSendClickListener(podcast, input, sendBtn, commentSheet));
                }
                commentSheet.show();
            }
            case 3 -> {
                FragmentShows shows = (FragmentShows) target;
                NavHostFragment.findNavController(shows).navigateUp();
            }
            case 4 -> {
                // YouTube links play in a WebView, other links in ExoPlayer.
                FragmentVideoDetails videoPlayer = (FragmentVideoDetails) target;
                // A null or empty link makes the click do nothing, and the play button and
                // thumbnail stay visible.
                if (!TextUtils.isEmpty(videoPlayer.contentLink)) {
                    videoPlayer.playButton.setVisibility(View.GONE);
                    videoPlayer.thumbnailView.setVisibility(View.GONE);
                    videoPlayer.fullscreenButton.setVisibility(View.VISIBLE);

                    if (videoPlayer.contentLink.contains("youtube.com") || videoPlayer.contentLink.contains("youtu.be")) {
                        // Release ExoPlayer when switching to the YouTube WebView
                        if (videoPlayer.player != null) {
                            videoPlayer.player.release();
                            // The field is cleared so a later click on a non-YouTube link does not
                            // release the released player again.
                            videoPlayer.player = null;
                        }
                        videoPlayer.playerView.setVisibility(View.GONE);
                        videoPlayer.videoWebView.setVisibility(View.VISIBLE);

                        // A plain WebViewClient keeps page loads inside this WebView; JavaScript
                        // and DOM storage are turned on for the embedded player page.
                        videoPlayer.videoWebView.setWebViewClient(new WebViewClient());
                        WebSettings webSettings = videoPlayer.videoWebView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        webSettings.setDomStorageEnabled(true);

                        // When no id can be parsed, the WebView is hidden again, which leaves both
                        // players hidden and only the fullscreen button shown.
                        String vid = YoutubeIdParser.parseVideoId(videoPlayer.contentLink);
                        if (vid != null) {
                            // The id is placed in an iframe that fills a black page and asks for
                            // autoplay and inline playback; the base URL passed below gives the
                            // page the site's origin.
                            String html = "<html><body style='margin:0;background:black;'><iframe width='100%' height='100%' src='https://www.youtube.com/embed/" + vid + "?autoplay=1&playsinline=1' frameborder='0' allow='autoplay; encrypted-media; picture-in-picture' allowfullscreen></iframe></body></html>";
                            videoPlayer.videoWebView.loadDataWithBaseURL("https://www.youtube.com/", html, "text/html", "utf-8", null);
                        } else {
                            videoPlayer.videoWebView.setVisibility(View.GONE);
                        }
                    } else {
                        videoPlayer.videoWebView.setVisibility(View.GONE);
                        videoPlayer.playerView.setVisibility(View.VISIBLE);
                        // Any earlier player is released before a new one is built, so repeated
                        // clicks do not leave an older instance playing.
                        if (videoPlayer.player != null) {
                            videoPlayer.player.release();
                        }
                        // The new player is attached to the view before the media item is set, and
                        // prepare() then play() start playback at once.
                        videoPlayer.player = new ExoPlayer.Builder(videoPlayer.requireContext()).build();
                        videoPlayer.playerView.setPlayer(videoPlayer.player);
                        videoPlayer.player.setMediaItem(MediaItem.fromUri(videoPlayer.contentLink));
                        videoPlayer.player.prepare();
                        videoPlayer.player.play();
                    }
                }
            }
            case 5 -> {
                GiphySearchSheet giphySheet = (GiphySearchSheet) target;
                giphySheet.dismiss();
            }
            case 6 -> {
                // Reports the message, then closes the sheet.
                MessageActionsSheet sheetAction = (MessageActionsSheet) target;
                Context sheetCtx = sheetAction.requireContext();
                // The report dialog is opened with the sheet's context before the sheet closes.
                ReportDialog.showReportDialog(sheetAction.message.getId(), sheetCtx, "private_message");
                sheetAction.dismiss();
            }
            case 7 -> {
                AlertDialog baseDialog = (AlertDialog) target;
                baseDialog.dismiss();
            }
            case 8 -> {
                BottomSheetDialog sheet = (BottomSheetDialog) target;
                sheet.dismiss();
            }
            case 9 -> {
                MainActivity main = (MainActivity) target;
                main.hideSearch();
            }
            case 10 -> {
                OnBoardingActivity boarding = (OnBoardingActivity) target;
                boarding.navigateToMain();
            }
            default -> {
                // Closes the sheet and opens the audio recorder.
                DedicaceBottomSheet dedicaceSheet = (DedicaceBottomSheet) target;
                // The sheet closes before the recorder starts, and the Intent's Context is read after
                // the sheet is closed.
                dedicaceSheet.dismiss();
                dedicaceSheet.startActivity(new Intent(dedicaceSheet.requireContext(), AudioRecorderActivity.class));
            }
        }
    }
}
