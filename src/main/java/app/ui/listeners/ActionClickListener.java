/*
 * A click listener whose kind picks both the action and the expected target type. The actions are
 * dismissing a ban dialog or a bottom sheet, opening a delete confirmation from a message actions
 * sheet, opening the app's store listing, navigating up, applying the light theme, and reloading
 * the journal. Kind 0, and any other kind not listed, logs out of MainActivity and rebuilds its
 * navigation header. A target of the wrong type for its kind throws ClassCastException.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import app.ui2.ActionHandler;
import app.ui2.BanUserDialog;
import app.ui2.ChannelMessageActionsSheet;
import app.ui2.ChatFragment;
import app.ui2.DeleteConfirmationSheet;
import app.ui2.ResponseCallback;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentAboutApp;
import com.talnodor.fragment.FragmentPersoPlayer;
import com.talnodor.fragment.FragmentSettings;
import com.talnodor.fragment.JournalFragment;
import com.talnodor.slyradiotv.MainActivity;

import okhttp3.OkHttpClient;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(Object target, int type) {
        this.kind = type;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                BanUserDialog fragment = (BanUserDialog) this.target;
                fragment.dismiss();
                return;
            case 2:
                ChannelMessageActionsSheet frag = (ChannelMessageActionsSheet) this.target;
                ResponseCallback handler = frag.listener;
                ChatMessage message = frag.message;
                // handler.target must be a ChatFragment, or this cast throws.
                ChatFragment chatFragment = (ChatFragment) handler.target;
                // The confirmation appears only when a message is set and the chat fragment is
                // still attached, because getChildFragmentManager requires an attached fragment.
                // The actions sheet is dismissed either way.
                if (message != null && chatFragment.isAdded()) {
                    DeleteConfirmationSheet confirmation = new DeleteConfirmationSheet();
                    confirmation.listener = new ActionHandler(1, chatFragment, message);
                    confirmation.show(chatFragment.getChildFragmentManager(), "delete_confirmation");
                }
                frag.dismiss();
                return;
            case 3:
                FragmentAboutApp frag4 = (FragmentAboutApp) this.target;
                String pkg = frag4.requireContext().getPackageName();
                try {
                    // Tries the market scheme first. If no activity can handle it, startActivity
                    // throws and the catch opens the web store page for the same package id.
                    frag4.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
                } catch (Exception e8) {
                    frag4.openUrl("https://play.google.com/store/apps/details?id=" + pkg);
                }
                return;
            case 4:
                NavHostFragment.findNavController((FragmentPersoPlayer) this.target).navigateUp();
                return;
            case 5:
                ((BottomSheetDialog) this.target).dismiss();
                return;
            case 6:
                FragmentSettings fragment6 = (FragmentSettings) this.target;
                fragment6.applyTheme(1, "light");
                return;
            case 7:
                JournalFragment fragment7 = (JournalFragment) this.target;
                fragment7.loadJournal();
                return;
            default:
                MainActivity activity = (MainActivity) this.target;
                OkHttpClient client = MainActivity.httpClient;
                // Logout runs before the header is rebuilt, so the header is built from the state
                // left after logout.
                activity.logout();
                activity.setupNavigationHeader(activity.navigationView, false);
                return;
        }
    }
}
