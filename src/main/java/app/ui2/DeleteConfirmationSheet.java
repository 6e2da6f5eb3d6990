/*
 * Shows a bottom sheet that asks the user to confirm a deletion. newInstance stores the title,
 * description and message preview as fragment arguments. onViewCreated reads them back and uses
 * default strings for a missing title or description. It then shortens or hides the preview and
 * wires the cancel and confirm buttons. The layout is inflated by the superclass from the resource
 * given to the constructor.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;

public class DeleteConfirmationSheet extends BottomSheetDialogFragment {

    public ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    public DeleteConfirmationSheet() {
        // Passing the layout id to the Fragment constructor lets the superclass inflate it, so no
        // onCreateView override is needed.
        super(com.talnodor.slywebradio.R.layout.bottom_sheet_delete_confirmation);
    }

    /**
     * Values go through the arguments Bundle rather than fields, so the framework restores them
     * when it recreates the sheet with the no-argument constructor.
     */
    public static DeleteConfirmationSheet newInstance(
            String title,
            String description,
            String messagePreview) {
        DeleteConfirmationSheet sheet = new DeleteConfirmationSheet();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_desc", description);
        args.putString("arg_preview", messagePreview);
        sheet.setArguments(args);
        return sheet;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Arguments are null when the sheet is built with the constructor instead of newInstance;
        // every value then falls back below.
        Bundle args = getArguments();

        String title   = args != null ? args.getString("arg_title")
                : null;
        String desc    = args != null ? args.getString("arg_desc")
                : null;
        String preview = args != null ? args.getString("arg_preview")
                : null;

        ((ImageView)  view.findViewById(com.talnodor.slywebradio.R.id.ivDeleteIcon))
                .setImageResource(com.talnodor.slywebradio.R.drawable.ic_delete);
        ((TextView)   view.findViewById(com.talnodor.slywebradio.R.id.tvDeleteTitle))
                .setText(title != null ? title : getString(com.talnodor.slywebradio.R.string.supprimer_le_message));
        ((TextView)   view.findViewById(com.talnodor.slywebradio.R.id.tvDeleteDescription))
                .setText(desc != null ? desc : getString(com.talnodor.slywebradio.R.string.cette_action_ne_peut_pas_tre_annul_e));

        TextView tvPreview = view.findViewById(com.talnodor.slywebradio.R.id.tvMessagePreview);
        // A null or empty preview hides the view. A longer one keeps 100 characters and adds
        // "...", so a 150-character message shows as 103.
        if (preview != null && !preview.isEmpty()) {
            tvPreview.setVisibility(View.VISIBLE);
            tvPreview.setText(preview.length() > 100
                    ? preview.substring(0, 100) + "..." : preview);
        } else {
            tvPreview.setVisibility(View.GONE);
        }

        ((MaterialButton) view.findViewById(com.talnodor.slywebradio.R.id.btnCancelDelete))
                .setOnClickListener(new ClickDispatcher5(this, 1));

        ((MaterialButton) view.findViewById(com.talnodor.slywebradio.R.id.btnConfirmDelete))
                .setOnClickListener(new MultiClickListener(this, 1));
    }
}
