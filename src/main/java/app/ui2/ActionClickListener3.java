/*
 * Routes a click to one of nine behaviours chosen by the action code given at construction,
 * casting the target to the sheet, fragment or activity that behaviour expects. A code paired with
 * the wrong target type fails with a ClassCastException at click time. Several branches build a
 * bottom sheet and wire its buttons to further listeners: the color picker, the text-size slider
 * and the show-alert choices. The others toggle a news favourite, open a block sheet, switch the
 * chat panel or leave the login screen for the main screen.
 */
package app.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.Show;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slyradiotv.LoginActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.ColorWheelView;
import com.talnodor.utils.UserPreferencesStore;

import java.util.HashMap;

import app.core2.LoginPromptHelper;
import app.session.MultiResponseCallback;
import app.tracking.Tracker;
import app.ui.listeners.ActionClickListener;
import app.util2.ParcelHelper;

public final class ActionClickListener3 implements View.OnClickListener {

	public final Object target;
	public final int action;



	public ActionClickListener3(Object target, int action) {
		this.action = action;
		this.target = target;
	}

	@Override
	public final void onClick(View view) {
		switch (this.action) {
			case 0: {
				// Action 0: the attachment sheet asks its listener to start an audio pick, then
				// closes.
				AttachmentSelectionSheet drawer = (AttachmentSelectionSheet) this.target;
				drawer.listener.pickAudio(); // Utilise la liaison avec le chatFragment
				drawer.dismiss();
				break;
			}
			case 1: {
				ChannelMessageActionsSheet drawer = (ChannelMessageActionsSheet) this.target;
				// Activer le mode réponse dans le fragment de chat
				ResponseCallback listener = drawer.listener;
				ChatMessage message = drawer.message;
				// Action 1: the sheet's listener target is taken to be the chat fragment that
				// enters reply mode.
				ChatFragment chatFragment = (ChatFragment) listener.target;
				// With no message the reply state is left alone, but the sheet is still dismissed
				// below.
				if (message != null) {
					chatFragment.replyTarget = message;
					if (chatFragment.replyPreviewCard != null) {
						String username = message.getUsername() != null
								? chatFragment.replyTarget.getUsername()
								: chatFragment.getString(R.string.default_username);
						// The preview keeps at most the first 100 characters, so a 250-character
						// message shows characters 0 to 99 and a 40-character one shows whole.
						String text = chatFragment.replyTarget.getMessage() != null
								? chatFragment.replyTarget.getMessage().substring(0, Math.min(100, chatFragment.replyTarget.getMessage().length()))
								: chatFragment.getString(R.string.chat_reply_no_content);
						chatFragment.replyHeaderText.setText(chatFragment.getString(R.string.chat_replying_to_format, username));
						if (chatFragment.replyMessageText != null) {
							chatFragment.replyMessageText.setText(text);
						}
						chatFragment.replyPreviewCard.setVisibility(View.VISIBLE);
					}
					// Focus moves to the input so the reply can be typed straight away.
					if (chatFragment.inputField != null) {
						chatFragment.inputField.requestFocus();
					}
				}
				drawer.dismiss();
				break;
			}
			case 2: {
				// Action 2: goes back one step in the navigation graph from the about screen.
				NavHostFragment.findNavController((FragmentAboutApp) this.target).navigateUp();
				break;
			}
			case 3: {
				FragmentPersoPlayer fragment = (FragmentPersoPlayer) this.target;
				BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext());
				View v = fragment.getLayoutInflater().inflate(R.layout.bs_color_picker, null);
				ColorWheelView colorPicker = v.findViewById(R.id.color_picker);
				if (colorPicker != null) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(fragment.requireContext());
					// Preselects the last saved background color, or a fixed default color when
					// none was stored.
					int current = prefs.getInt("player_bg_solid_color", Color.parseColor("#202A44"));
					colorPicker.setColor(current);
				}
				View okBtn = v.findViewById(R.id.btn_ok);
				View cancelBtn = v.findViewById(R.id.btn_cancel);
				if (okBtn != null)
					okBtn.setOnClickListener(new OptionSelectListener(fragment, colorPicker, dialog, 0));
				if (cancelBtn != null)
					cancelBtn.setOnClickListener(new DismissClickListener(dialog, 1));
				dialog.setContentView(v);
				dialog.show();
				break;
			}
			case 4: {
				FragmentPodcastsDetails fragment = (FragmentPodcastsDetails) this.target;
				// Action 4: records that the text-size sheet was opened from the podcast details
				// screen, before building it.
				HashMap params = Tracker.mapOf("source", "podcasts_details");
				Tracker.track("text_size_ui_open", null, params);
				BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext());
				View sheet = fragment.getLayoutInflater().inflate(R.layout.bottomsheet_text_size, null);
				dialog.setContentView(sheet);
				Slider slider = sheet.findViewById(R.id.sliderTextSize);
				View btnApply = sheet.findViewById(R.id.btnApply);
				View btnCancel = sheet.findViewById(R.id.btnCancel);
				SharedPreferences prefs = fragment.requireContext().getSharedPreferences("user_prefs", 0);
				// The slider starts at the stored size, or at 16 when nothing was saved.
				float current = prefs.getFloat("news_text_size_sp", 16f);
				slider.setValue(current);
				SliderValueListener label = new SliderValueListener();
				slider.addOnChangeListener(label);
				// Apply hands the slider and the dialog to ShowOptionClickListener action 0;
				// cancel uses ActionClickListener action 5.
				btnApply.setOnClickListener(new ShowOptionClickListener(fragment, slider, dialog, 0));
				if (btnCancel != null) btnCancel.setOnClickListener(new ActionClickListener(dialog, 5));
				dialog.show();
				break;
			}
			case 5: {
				FragmentShowsDetails fragment = (FragmentShowsDetails) this.target;
				Show show = fragment.show;
				// Action 5: nothing happens until the fragment has a show.
				if (show != null) {
					// The login prompt needs a view to anchor to, so the activity's content root
					// is used when the fragment has no view yet.
					View anchorView = fragment.getView() != null ? fragment.getView() : fragment.requireActivity().findViewById(android.R.id.content);
					FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
					// Signed-out users get the login prompt instead of the alert choices.
					if (user == null) {
						LoginPromptHelper.showLoginPrompt(anchorView);
					} else {
						BottomSheetDialog dialog = new BottomSheetDialog(fragment.requireContext(), R.style.AppBottomSheetDialogTheme);
						View dv = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.bottomsheet_alert_choice, null);
						dialog.setContentView(dv);
						// One listener instance serves all five delay options; it receives the
						// clicked view in onClick.
						ShowOptionClickListener optionClickListener = new ShowOptionClickListener(fragment, show, dialog, 1);
						int[] optionIds = {R.id.option_5min, R.id.option_15min, R.id.option_30min, R.id.option_1h, R.id.option_2h};
						for (int i = 0; i < 5; i++) {
							View opt = dv.findViewById(optionIds[i]);
							if (opt != null) opt.setOnClickListener(optionClickListener);
						}
						dialog.show();
						// After showing, the sheet is forced fully open and set to skip the
						// collapsed state, so a downward drag hides it instead of leaving it half
						// open.
						View bs = dialog.findViewById(R.id.design_bottom_sheet);
						if (bs != null) {
							BottomSheetBehavior<View> bsb = BottomSheetBehavior.from(bs);
							bsb.setState(BottomSheetBehavior.STATE_EXPANDED);
							bsb.setSkipCollapsed(true);
						}
					}
				}
				break;
			}
			case 6: {
				FragmentVideoDetails fragment = (FragmentVideoDetails) this.target;
				FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
				if (user == null) {
					LoginPromptHelper.showLoginPrompt(fragment.requireView());
					break;
				}

				// Action 6: toggles the news favourite optimistically, changing the button, its
				// tag, the local store and a snackbar before the server call.
				int userId = UserPreferencesStore.getServerUserId(fragment.requireContext());
				// The button's tag holds the current state; a missing or non-Boolean tag counts as
				// not favourite.
				boolean isFav = Boolean.TRUE.equals(fragment.favoriteButton.getTag());
				boolean newState = !isFav;

				// Mise à jour UI immédiate avec animation
				fragment.favoriteButton.setImageResource(isFav ? R.drawable.ic_favorite_border : R.drawable.ic_favorite);
				ParcelHelper.setFavoriteStateDescription(fragment.favoriteButton, newState);
				fragment.favoriteButton.setTag(newState);
				UserPreferencesStore.setFavoriteNews(fragment.requireContext(), fragment.newsId, newState);
				// A 1.2x pulse over 150 ms; ActionRunnable action 0 runs when it ends.
				fragment.favoriteButton.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
						.withEndAction(new ActionRunnable(fragment, 0)).start();

				String stateText = fragment.getString(isFav ? R.string.retir_des_favoris : R.string.ajout_aux_favoris);
				Snackbar.make(fragment.requireView(), stateText, Snackbar.LENGTH_SHORT).show();

				// API
				if (!isFav) {
					fragment.newsApi.likeNews("addNewsFavorite", String.valueOf(userId), fragment.newsId, "YOUR_API_KEY")
							.enqueue(new MultiResponseCallback(fragment, 2));
				} else {
					fragment.newsApi.unlikeNews("removeNewsFavorite", String.valueOf(userId), fragment.newsId, "YOUR_API_KEY")
							.enqueue(new ResponseHandler2(fragment, 1));
				}
				break;
			}
			case 7: {
				UserProfileSheet fragment = (UserProfileSheet) this.target;
				BlockUserSheet blockFragment = new BlockUserSheet();
				// Action 7: copies the profile's userId and username into the block sheet and
				// gives it an ActionHandler2 with action 6 on this profile sheet.
				blockFragment.selectedDuration = fragment.userId;
				blockFragment.username = fragment.username;
				blockFragment.parentSheet = new ActionHandler2(fragment, 6);
				blockFragment.show(fragment.getParentFragmentManager(), "block");
				break;
			}
			case 8: {
				ChatActivity activity = (ChatActivity) this.target;
				// Action 8: toggles the pinned-messages panel; when it is visible,
				// removeChatFragments does the closing.
				if (activity.chatVisible) {
					activity.removeChatFragments();
				} else {
					activity.chatVisible = true;
					FragmentManager fm = activity.getSupportFragmentManager();
					FragmentTransaction ft = fm.beginTransaction();

					// The pinned fragment is created and added only on first open, with
					// ActionCallback action 13 attached; later opens just show the same instance.
					if (activity.chatController == null) {
						activity.chatController = new PinnedMessagesFragment();
						ActionCallback callback = new ActionCallback(activity, 13);
						activity.chatController.actionCallback = callback;
						ft.add(R.id.chatFragmentContainer, activity.chatController);
					} else {
						ft.show(activity.chatController);
					}
					// The chat fragment is hidden, not removed, so it stays in the manager while
					// the panel is open.
					if (activity.chatFragment != null) {
						ft.hide(activity.chatFragment);
					}
					ft.commit();
					if (activity.pinnedMessagesButton != null) {
						activity.pinnedMessagesButton.setAlpha(0.6f);
					}
				}
				break;
			}
			default: {
				LoginActivity activity = (LoginActivity) this.target;
				Intent main = new Intent(activity, MainActivity.class);
				// Default: NEW_TASK with CLEAR_TASK starts the main screen in a fresh task, so
				// back cannot return to login, and finish closes this activity.
				main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				activity.startActivity(main);
				activity.finish();
				break;
			}
		}
	}
}
