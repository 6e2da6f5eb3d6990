/*
 * A click handler that performs one of two actions chosen by an integer kind, with three untyped
 * arguments cast to match it. Kind 0 starts downloading a chat document from the message's media
 * URL and shows a loading snackbar. Every other kind reads a text size from a slider, saves it in
 * shared preferences, applies it to the artist bio text and closes the bottom sheet.
 */
package app.chat;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.slider.Slider;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.fragment.BiosArtistFragment;
import com.talnodor.slywebradio.R;

import app.core2.DocumentDownloadManager;
import app.ui.MiscUtils;

public final class ChatClickListener implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public ChatClickListener(Object first, Object second, Object third, int kind) {
        super();
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void onClick(View view) {
        // The casts in each branch assume the arguments were passed in the order that kind
        // expects.
        switch (kind) {
            case 0: {
                androidx.recyclerview.widget.RecyclerView.ViewHolder holder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) first;
                ChatMessage msg = (ChatMessage) second;
                String fileName = (String) third;
                Context context = holder.itemView.getContext();
                String mediaUrl = msg.getMediaUrl();
                // A message without a media URL does nothing, and no snackbar is shown.
                if (mediaUrl == null || mediaUrl.isEmpty()) return;
                DocumentDownloadManager downloadManager = new DocumentDownloadManager(context);
                downloadManager.downloadDocument(mediaUrl, fileName);
                // A snackbar needs a view to attach to, and only an Activity context gives access
                // to its root content view. Any other context skips the message silently.
                if (context instanceof Activity) {
                    View rootView = ((Activity) context).findViewById(android.R.id.content);
                    if (rootView != null) MiscUtils.showSnackbar(R.string.t_l_chargement_en_cours, Snackbar.LENGTH_SHORT, rootView, rootView);
                }
                return;
            }
            default: {
                BiosArtistFragment fragment = (BiosArtistFragment) first;
                Slider slider = (Slider) second;
                com.google.android.material.bottomsheet.BottomSheetDialog dialog = (com.google.android.material.bottomsheet.BottomSheetDialog) third;
                float newSize = slider.getValue();
                // apply writes the preference asynchronously, so the new size is saved without
                // blocking the click.
                fragment.requireContext().getSharedPreferences("bio_text_prefs", Context.MODE_PRIVATE).edit().putFloat("bio_text_size", newSize).apply();
                float appliedSize = slider.getValue();
                TextView bioText = fragment.longBioView;
                if (bioText != null) {
                    // The slider value is read as scaled pixels (sp), the same unit used when the
                    // size is restored.
                    bioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, appliedSize);
                }
                // The dialog is closed only after the size has been saved and applied.
                dialog.dismiss();
            }
        }
    }
}
