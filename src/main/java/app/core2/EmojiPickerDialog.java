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

import app.ui.DedicaceClickListener;

import app.ui.ResultMapper;

import com.talnodor.slywebradio.R;

import q1.e_2;

/**
 * Dialog with up to 88 emoji views. Each tap reaches DedicaceClickListener with the emoji's index
 * from 1 to 88.
 */
public final class EmojiPickerDialog extends e_2 {

    public final EmojiSelectionListener listener;

    public interface EmojiSelectionListener {
        void onEmojiSelected(String emoji);
    }

    public EmojiPickerDialog(EmojiSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final Dialog f0() {
        Dialog dialog = new Dialog(X(), R.style.CustomDialog);
        View view = m().inflate(R.layout.dialog_emoji_picker, null);
        dialog.setContentView(view);

        // Emoji views are looked up by their resource name
        for (int i = 1; i <= 88; i++) {
            String emojiViewIdName = ResultMapper.buildKey(i, "emoji");
            int emojiViewId = s().getIdentifier(emojiViewIdName, "id", X().getPackageName());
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
            params.width = (int)(s().getDisplayMetrics().widthPixels * 0.9);
            params.height = (int)(s().getDisplayMetrics().heightPixels * 0.5);
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            // Replaces the default window background with a transparent one.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        return dialog;
    }

    @Override
    public final View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
