/*
 * Bottom sheet for blocking a user. It shows the username, fills a radio group with four preset
 * durations plus a custom-duration option, and fills a spinner with six reason labels from
 * UiConstants tables. Cancel, confirm and duration changes are handled by listener objects built
 * from this sheet and an int kind. OnBlockConfirmedListener is the callback shape that carries the
 * chosen duration, reason and details text.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.network.UiConstants;
import app.ui.MultiClickListener;

import com.google.android.material.button.MaterialButton;

public class BlockUserSheet extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {
    public RadioGroup durationGroup;
    public EditText customDurationInput;
    public Spinner reasonSpinner;
    public EditText detailsInput;
    /**
     * Must be set before onViewCreated to appear; shown with an "@" prefix, and when null the
     * label is left as the layout defines it.
     */
    public String username;
    public int selectedDuration;
    public OnBlockConfirmedListener parentSheet;

    public interface OnBlockConfirmedListener {
        void onBlockConfirmed(int duration, int reason, String details);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.talnodor.slywebradio.R.layout.bottomsheet_block_user, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        TextView tvUsername = view.findViewById(com.talnodor.slywebradio.R.id.tvBlockUsername);
        this.durationGroup = view.findViewById(com.talnodor.slywebradio.R.id.rgBlockDurations);
        this.customDurationInput = view.findViewById(com.talnodor.slywebradio.R.id.etCustomBlockDuration);
        this.reasonSpinner = view.findViewById(com.talnodor.slywebradio.R.id.spBlockReasons);
        this.detailsInput = view.findViewById(com.talnodor.slywebradio.R.id.etBlockDetails);
        MaterialButton btnConfirm = view.findViewById(com.talnodor.slywebradio.R.id.btnConfirmBlock);
        MaterialButton btnCancel = view.findViewById(com.talnodor.slywebradio.R.id.btnCancelBlock);
        if (tvUsername != null && this.username != null) {
            tvUsername.setText("@" + this.username);
        }
        if (this.durationGroup != null) {
            // TIME_RANGE_LABEL_IDS and TIME_RANGE_HOURS must each hold at least four entries, and
            // entry i of one must match entry i of the other.
            for (int i = 0; i < 4; i++) {
                RadioButton rb = new RadioButton(requireContext());
                // Generated ids keep each preset distinct from the fixed rbCustomDuration id used
                // by the custom option.
                rb.setId(View.generateViewId());
                rb.setText(getString(UiConstants.TIME_RANGE_LABEL_IDS[i]));
                // The hour count is stored as an Integer tag, so a handler can read the duration
                // straight from the checked button.
                rb.setTag(Integer.valueOf(UiConstants.TIME_RANGE_HOURS[i]));
                // The second preset (index 1) is checked by default.
                if (i == 1) {
                    rb.setChecked(true);
                }
                this.durationGroup.addView(rb);
            }
            // The custom option has a fixed id and no hour tag, so handlers can recognise it by id
            // and must not read a tag from it.
            RadioButton rbCustom = new RadioButton(requireContext());
            rbCustom.setId(com.talnodor.slywebradio.R.id.rbCustomDuration);
            rbCustom.setText(com.talnodor.slywebradio.R.string.mod_custom_duration_label);
            this.durationGroup.addView(rbCustom);
        }
        if (this.reasonSpinner != null) {
            // CATEGORY_LABEL_IDS must hold at least six entries; spinner position i shows entry i
            // of that table.
            String[] reasons = new String[6];
            for (int i2 = 0; i2 < 6; i2++) {
                reasons[i2] = getString(UiConstants.CATEGORY_LABEL_IDS[i2]);
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, reasons);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.reasonSpinner.setAdapter(adapter);
        }
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new MultiClickListener(this, 1));
        }
        if (btnConfirm != null) {
            btnConfirm.setOnClickListener(new ActionClickListener4(this, 0));
        }
        if (this.durationGroup != null) {
            // Registered after all buttons are added, so checking the default preset earlier does
            // not fire this listener.
            this.durationGroup.setOnCheckedChangeListener(new CoverStyleListener(0, this));
        }
    }
}
