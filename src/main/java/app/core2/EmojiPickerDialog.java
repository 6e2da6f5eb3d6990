package app.core2;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.DedicaceClickListener;

import app.ui.ResultMapper;

import com.talnodor.slywebradio.R;

/**
 * Dialog with up to 88 emoji views. Each tap reaches DedicaceClickListener with the emoji's index
 * from 1 to 88.
 */
public final class EmojiPickerDialog extends DialogFragment {

    public final EmojiSelectionListener listener;

    public interface EmojiSelectionListener {
        void onEmojiSelected(String emoji);
    }

    public EmojiPickerDialog(EmojiSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext(), R.style.CustomDialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_emoji_picker, null);
        dialog.setContentView(view);

        // Emoji views are looked up by their resource name
        for (int i = 1; i <= 88; i++) {
            String emojiViewIdName = ResultMapper.concatInt(i, "emoji");
            int emojiViewId = getResources().getIdentifier(emojiViewIdName, "id", requireContext().getPackageName());
            // getIdentifier returns 0 for an unknown name, and a found id may still be missing
            // from this layout. Both cases are skipped, so the layout may hold fewer than 88
            // emojis.
            if (emojiViewId != 0) {
                TextView emojiView = (TextView) view.findViewById(emojiViewId);
                if (emojiView != null) {
                    emojiView.setOnClickListener(new DedicaceClickListener(this, emojiView, i));
                }
            }
        }

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(window.getAttributes());
            // The window is 90% of the screen width and 50% of its height, e.g. 972 × 1200 px on a
            // 1080 × 2400 display.
            params.width = (int)(getResources().getDisplayMetrics().widthPixels * 0.9);
            params.height = (int)(getResources().getDisplayMetrics().heightPixels * 0.5);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Replaces the default window background with a transparent one.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
