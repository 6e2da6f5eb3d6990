/*
 * Form screen for creating a feed post. Its constructor registers a file picker whose result goes
 * to CompositeListener. Each time the view is created it binds the inputs, prefills the author
 * from the stored user name, and fills the type and audience dropdowns with localized choices and
 * defaults. It then hands media-field clicks and submit clicks to ClickHandler and ClickHandler3.
 * The viewScope flag is set in onCreateView and cleared in onDestroyView. onDestroyView also drops
 * every view reference, so setSending must only run while the view exists.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.slywebradio.R;

import java.util.Arrays;
import java.util.List;

import app.buffers.ResultHandler;
import app.ui.ClickHandler;

public class AddFeedFragment extends Fragment {

    /**
     * Results of the picker go to CompositeListener, tagged 0, with this fragment.
     */
    public final ActivityResultLauncher<String> filePickerLauncher;
    public final ResultHandler viewScope = new ResultHandler();

    public TextInputEditText authorInput;
    public TextInputEditText contentInput;
    public AutoCompleteTextView typeDropdown;
    public AutoCompleteTextView audienceDropdown;
    public TextInputEditText mediaInput;
    public MaterialButton submitButton;

    public String pendingText = "";

    public AddFeedFragment() {
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // AndroidX requires registerForActivityResult to run before the fragment is created, which
        // is why the launcher is registered in the constructor and not in onViewCreated.
        this.filePickerLauncher = registerForActivityResult(
                contract,
                new CompositeListener(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The flag is raised before the layout is inflated, so it is already set for the whole
        // life of this view.
        this.viewScope.setFlag();
        return inflater.inflate(R.layout.fragment_add_feed, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The flag is lowered before the view fields are nulled. Dropping the references keeps the
        // destroyed views from being held until the next onCreateView.
        this.viewScope.clearFlag();
        this.mediaInput = null;
        this.contentInput = null;
        this.authorInput = null;
        this.audienceDropdown = null;
        this.typeDropdown = null;
        this.submitButton = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        authorInput = view.findViewById(R.id.et_feed_author);
        contentInput = view.findViewById(R.id.et_feed_content);
        typeDropdown = view.findViewById(R.id.et_feed_type);
        audienceDropdown = view.findViewById(R.id.et_feed_audience);
        mediaInput = view.findViewById(R.id.et_feed_media);
        submitButton = view.findViewById(R.id.btn_add_feed);

        // Prefill author from SharedPreferences
        Context ctx = requireContext().getApplicationContext();
        SharedPreferences prefs = ctx.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
        // The default is an empty string, so a missing name leaves the author field blank instead
        // of showing "null".
        String userName = prefs.getString("name", "");
        if (!TextUtils.isEmpty(userName)) {
            authorInput.setText(userName);
        }

        // Setup type dropdown with localized strings
        List<String> types = Arrays.asList(
                getString(R.string.feed_type_text),
                getString(R.string.feed_type_photo),
                getString(R.string.feed_type_video),
                getString(R.string.feed_type_link)
        );
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, types);
        typeDropdown.setAdapter(typeAdapter);
        // Passing false for filter sets the default text without starting autocomplete filtering.
        // Photo is the preselected type.
        typeDropdown.setText(getString(R.string.feed_type_photo), false);

        // Setup audience dropdown with localized strings
        List<String> audiences = Arrays.asList(
                getString(R.string.feed_audience_public),
                getString(R.string.feed_audience_friends),
                getString(R.string.feed_audience_private)
        );
        ArrayAdapter<String> audienceAdapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_dropdown_item_1line, audiences);
        audienceDropdown.setAdapter(audienceAdapter);
        // Public is the preselected audience, set the same way without filtering.
        audienceDropdown.setText(getString(R.string.feed_audience_public), false);

        // Tapping the media field is handled by ClickHandler, tagged 1, with this fragment.
        mediaInput.setOnClickListener(new ClickHandler(this, 1));

        submitButton.setOnClickListener(new ClickHandler3(this, 2));
    }

    /**
     * Disables the button while a send is in progress and swaps its label. For example,
     * setSending(true) shows the in-progress text, and setSending(false) restores the add-feed
     * label.
     */
    public final void setSending(boolean sending) {
        submitButton.setEnabled(!sending);
        submitButton.setText(sending ? R.string.sending_in_progress : R.string.action_add_feed);
    }
}
