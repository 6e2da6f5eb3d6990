/*
 * Routes clicks from many screens through one listener. The constructor stores a target object and
 * an integer kind, and onClick switches on that kind, casts the target to the type that case
 * expects, and runs that screen's action. Only the callers tie each kind to a target type, so a
 * mismatched pair fails with a ClassCastException at click time. Any kind outside 0 to 10 reaches
 * the default branch, which treats the target as a plain Fragment.
 */
package app.ui2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.CityListCallback;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentNews;
import com.talnodor.fragment.FragmentPodcastCategoryList;
import com.talnodor.fragment.FragmentTheScrolling;
import com.talnodor.fragment.JournalFragment;
import com.talnodor.fragment.MeteoFragment;
import com.talnodor.fragment.SearchTextWatcher;
import com.talnodor.player.PlayerService;
import com.talnodor.slyradiotv.ChatActivity;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.RegisterActivity;

import java.util.ArrayList;


import app.core2.ReportDialog;
import app.network.ApiClient;
import app.participations.ParticipationsDialog;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickDispatcher2(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    // The kind selects which screen action this shared click listener performs.
    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Hands the file pick to the sheet's listener before closing the sheet.
                AttachmentSelectionSheet attachmentSelectionSheet = (AttachmentSelectionSheet) this.target;
                attachmentSelectionSheet.listener.pickAnyFile();
                attachmentSelectionSheet.dismiss();
                return;
            case 1:
                ChannelMessageActionsSheet channelMessageActionsSheet = (ChannelMessageActionsSheet) this.target;
                ResponseCallback responseCallback = channelMessageActionsSheet.listener;
                ChatMessage chatMessage = channelMessageActionsSheet.message;
                // The sheet's listener holds the chat fragment as its target. The report dialog is
                // shown only while that fragment is added, because requireContext would throw
                // otherwise, but the sheet is dismissed either way.
                ChatFragment chatFragment = (ChatFragment) responseCallback.target;
                if (chatFragment.isAdded()) {
                    Context context = chatFragment.requireContext();
                    ReportDialog.showReportDialog(chatMessage.getId(), context, "chat_message");
                }
                channelMessageActionsSheet.dismiss();
                return;
            case 2:
                ((FragmentAboutApp) this.target).openUrl("https://www.developer.example");
                return;
            case 3:
                ((FragmentNews) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 4:
                // Pops the navigation stack one level from the podcast category list.
                NavHostFragment.findNavController((FragmentPodcastCategoryList) this.target).navigateUp();
                return;
            case 5:
                // Retries the failed page load of the episode list.
                ((FragmentTheScrolling) this.target).adapter.retry();
                return;
            case 6:
                ((JournalFragment) this.target).requireActivity().getOnBackPressedDispatcher().onBackPressed();
                return;
            case 7:
                MeteoFragment meteoFragment = (MeteoFragment) this.target;
                // Builds a city picker sheet. The adapter starts with an empty list and gets an
                // ActionHandler that also holds the dialog. The progress bar shows while the city
                // request runs, CityListCallback fills the adapter, and SearchTextWatcher forwards
                // typed text to the same adapter.
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(meteoFragment.requireContext());
                View inflate = meteoFragment.getLayoutInflater().inflate(com.talnodor.slywebradio.R.layout.bottomsheet_city_selector, null);
                bottomSheetDialog.setContentView(inflate);
                RecyclerView recyclerView = (RecyclerView) inflate.findViewById(com.talnodor.slywebradio.R.id.rv_cities);
                ProgressBar progressBar = (ProgressBar) inflate.findViewById(com.talnodor.slywebradio.R.id.pb_cities);
                TextInputEditText textInputEditText = (TextInputEditText) inflate.findViewById(com.talnodor.slywebradio.R.id.et_search_city);
                recyclerView.setLayoutManager(new LinearLayoutManager(meteoFragment.requireContext()));
                MeteoFragment.SearchableForecastAdapter searchableForecastAdapter = new MeteoFragment.SearchableForecastAdapter(new ArrayList(), new ActionHandler(0, meteoFragment, bottomSheetDialog));
                recyclerView.setAdapter(searchableForecastAdapter);
                // 0 is View.VISIBLE.
                progressBar.setVisibility(0);
                ApiClient.getService().getCities("getMeteoCities", "API_KEY_PLACEHOLDER").enqueue(new CityListCallback(meteoFragment, progressBar, searchableForecastAdapter));
                textInputEditText.addTextChangedListener(new SearchTextWatcher(searchableForecastAdapter));
                bottomSheetDialog.show();
                return;
            case 8:
                UserProfileSheet userProfileSheet = (UserProfileSheet) this.target;
                userProfileSheet.getClass();
                ModerationHistorySheet moderationHistorySheet = new ModerationHistorySheet();
                // The history sheet gets the profile's user id before it is shown. The profile
                // sheet is then closed, so only the history remains on screen.
                moderationHistorySheet.targetUserId = userProfileSheet.userId;
                moderationHistorySheet.show(userProfileSheet.getParentFragmentManager(), "moderation_history");
                userProfileSheet.dismiss();
                return;
            case 9:
                ChatActivity chatActivity = (ChatActivity) this.target;
                // The button's tag records whether playback is paused. TRUE means this click
                // resumes; FALSE or no tag means it pauses. Icon and tag flip right after the
                // service is started, without waiting for any reply from it.
                Object tag = chatActivity.miniPlayPause.getTag();
                if (tag != null && ((Boolean) tag).booleanValue()) {
                    Intent intent = new Intent("player.RESUME");
                    intent.setClass(chatActivity, PlayerService.class);
                    chatActivity.startService(intent);
                    chatActivity.miniPlayPause.setImageResource(com.talnodor.slywebradio.R.drawable.ic_pause);
                    chatActivity.miniPlayPause.setTag(Boolean.FALSE);
                    return;
                }
                Intent intent2 = new Intent("com.talnodor.action.PAUSE");
                intent2.setClass(chatActivity, PlayerService.class);
                chatActivity.startService(intent2);
                chatActivity.miniPlayPause.setImageResource(com.talnodor.slywebradio.R.drawable.ic_play);
                chatActivity.miniPlayPause.setTag(Boolean.TRUE);
                return;
            case 10:
                MainActivity mainActivity = (MainActivity) this.target;
                // Opens registration and closes the navigation drawer.
                mainActivity.startActivity(new Intent(mainActivity, (Class<?>) RegisterActivity.class));
                mainActivity.closeDrawer();
                return;
            default:
                // The song request sheet: opens the user's participations over it.
                Fragment requestBottomSheet = (Fragment) this.target;
                new ParticipationsDialog().show(requestBottomSheet.getParentFragmentManager(), "my_participations");
                return;
        }
    }
}
