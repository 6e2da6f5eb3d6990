/*
 * Handles three unrelated taps chosen by kind. Its three Object fields are cast to different types
 * in each branch, so callers must pass arguments that match the kind they select. Kind 0 downloads
 * a chat document through DocumentDownloadManager and shows a loading snackbar. Kind 1 stores the
 * chosen app language and restarts the app from the splash screen. Any other kind saves a news
 * text size from a slider and refreshes the pager. A mismatched argument fails with a
 * ClassCastException only when the view is tapped, not when the listener is built.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.slider.Slider;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.FragmentLangues;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

import app.core2.DocumentDownloadManager;
import app.ui.MiscUtils;

/**
 * Shared click handler; kind selects between document download (0),
 * language choice (1) and the news text size dialog (other).
 */
public final class OptionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Stores the dialog in second and the language code in third, the slots the kind 1 branch
     * reads them from.
     */
    public OptionClickListener(FragmentLangues fragment, String languageCode, BottomSheetDialog dialog) {
        this.kind = 1;
        this.first = fragment;
        this.third = languageCode;
        this.second = dialog;
    }

    public OptionClickListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                FileMessageViewHolder holder = (FileMessageViewHolder) first;
                ChatMessage message = (ChatMessage) second;
                String filename = (String) third;
                Context context = holder.itemView.getContext();
                String fileUrl = message.getMediaUrl();
                // A null or empty URL does nothing: no download and no snackbar.
                if (fileUrl != null && !fileUrl.isEmpty()) {
                    new DocumentDownloadManager(context).downloadDocument(fileUrl, filename);
                    // The snackbar needs the activity's content view, so it appears only when the
                    // holder's context is an Activity.
                    if (context instanceof Activity) {
                        View view = ((Activity) context).findViewById(android.R.id.content);
                        if (view != null) {
                            MiscUtils.showSnackbar(R.string.t_l_chargement_en_cours, -1, view, view);
                        }
                    }
                }
                return;
            case 1:
                FragmentLangues fragmentLangues = (FragmentLangues) first;
                String finalCode = (String) third;
                androidx.appcompat.app.AppCompatDialog actionSheet = (BottomSheetDialog) second;
                // The language goes into the default shared preferences with apply, which updates
                // memory at once and writes to disk in the background, so the restart below does
                // not wait for the write.
                SharedPreferences.Editor editor = androidx.preference.PreferenceManager.getDefaultSharedPreferences(fragmentLangues.requireContext()).edit();
                editor.putString("app_language", finalCode);
                editor.apply();
                Intent intent = new Intent(fragmentLangues.requireActivity(), SplashActivity.class);
                intent.addFlags(335577088);
                fragmentLangues.startActivity(intent);
                fragmentLangues.requireActivity().finish();
                actionSheet.dismiss();
                return;
            default:
                FragmentVideoDetails fragmentVideoDetails = (FragmentVideoDetails) first;
                Slider slider = (Slider) second;
                androidx.appcompat.app.AppCompatDialog actionSheet2 = (BottomSheetDialog) third;
                float newSize = slider.getValue();
                SharedPreferences prefs = fragmentVideoDetails.requireContext().getSharedPreferences("user_prefs", 0);
                prefs.edit().putFloat("news_text_size_sp", newSize).apply();
                actionSheet2.dismiss();
                // Setting the same adapter again makes the pager rebuild its pages, so they are
                // recreated after the new size has been saved.
                fragmentVideoDetails.viewPager.setAdapter(fragmentVideoDetails.pagerAdapter);
                return;
        }
    }
}
