/*
 * Bottom sheet offering four attachment choices: it inflates its layout, then, once the view
 * exists, gives each option row its own click object built from this sheet and a small code. The
 * host must set the listener before the view is created, because without it the sheet closes
 * itself at once.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talnodor.slywebradio.R;

public class AttachmentSelectionSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    /**
     * Checked only when the view is created; a null value at that point dismisses the sheet.
     */
    public OptionListener listener;

    /**
     * One method per option of the sheet: a document (any file), an image, an audio file or a
     * video.
     */
    public interface OptionListener {
        void pickAnyFile();

        void pickImage();

        void pickAudio();

        void pickVideo();
    }

    private void bindOptions(View view, Bundle bundle) {
        OptionListener onOptionsItemSelected = this.listener;
        // With no listener no option could be handled, so the sheet dismisses instead of showing
        // rows that lead nowhere.
        if (onOptionsItemSelected == null) {
            dismiss();
            return;
        }
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.optionImage);
        ClickHandler3 clickHandler3 = new ClickHandler3(this, 0);
        linearLayout.setOnClickListener(clickHandler3);
        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.optionAudio);
        ActionClickListener3 actionClickListener3 = new ActionClickListener3(this, 0);
        linearLayout2.setOnClickListener(actionClickListener3);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.optionVideo);
        androidx.mediarouter.app.b_2 videoClickListener = new androidx.mediarouter.app.b_2(this, 1);
        linearLayout3.setOnClickListener(videoClickListener);
        LinearLayout linearLayout4 = (LinearLayout) view.findViewById(R.id.optionDocument);
        ClickDispatcher2 clickDispatcher2 = new ClickDispatcher2(this, 0);
        linearLayout4.setOnClickListener(clickDispatcher2);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the dialog fragment adds the returned view itself.
        return layoutInflater.inflate(R.layout.bottom_sheet_attachment_selection, viewGroup, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        bindOptions(view, bundle);
    }
}
