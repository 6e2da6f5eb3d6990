package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import app.buffers.ResultHandler;
import app.config.CallbackAdapter;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.player.PlayerPrefsAdapter;
import app.ui.listeners.RetryClickListener;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public class AddPodcastFragment extends q1.g_2 {

    /**
     * A null field or null text gives "". Otherwise the text is returned trimmed.
     */
    public static String textOf(TextInputEditText input) {
        return input != null && input.getText() != null ? PlayerPrefsAdapter.getTrimmedText(input) : "";
    }

    public TextInputEditText titleInput;
    public TextInputEditText slugInput;
    public TextInputEditText excerptInput;
    public TextInputEditText descriptionInput;
    public TextInputEditText audioUrlInput;
    public TextInputEditText imageInput;
    public TextInputEditText durationInput;
    public TextInputEditText websiteInput;
    public AutoCompleteTextView categoryInput;
    public SwitchMaterial featuredSwitch;
    public SwitchMaterial activeSwitch;
    public MaterialButton submitButton;
    public final ResultHandler helper = new ResultHandler();
    public String draftTitle = "";
    public String draftCategory = "";
    /**
     * Changes only when a dropdown item is picked, not when text is typed. Submitting without
     * picking keeps index 0.
     */
    public int selectedCategoryIndex = 0;
    /**
     * Both launchers are created in field initializers, so they exist from construction, before
     * any view.
     */
    public final q1.f_2 pickImageLauncher = (q1.f_2) U(
        new CallbackAdapter(this, 1),
        new g.b_2());
    public final q1.f_2 pickAudioLauncher = (q1.f_2) U(
        new MultiActionCallback(this, 0),
        new g.b_2());
    public final ArrayList categories = new ArrayList();

    public bf.a_2 pendingRequest;

    @Override
    public final View G(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        helper.setFlag();
        return inflater.inflate(R.layout.fragment_add_podcast, container, false);
    }

    @Override
    public final void I() {
        helper.clearFlag();
        // The category request is disposed only when one was started and its a() is still false.
        if (pendingRequest != null && !pendingRequest.a()) {
            ze.b_2.a(pendingRequest);
        }
        // View references are dropped here and bound again in R. setSubmitting called between the
        // two would throw NullPointerException.
        this.categoryInput = null;
        this.activeSwitch = null;
        this.featuredSwitch = null;
        this.websiteInput = null;
        this.imageInput = null;
        this.durationInput = null;
        this.audioUrlInput = null;
        this.descriptionInput = null;
        this.excerptInput = null;
        this.slugInput = null;
        this.titleInput = null;
        this.submitButton = null;
        Q = true;
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        titleInput = view.findViewById(R.id.et_podcast_title);
        slugInput = view.findViewById(R.id.et_podcast_slug);
        excerptInput = view.findViewById(R.id.et_podcast_excerpt);
        descriptionInput = view.findViewById(R.id.et_podcast_description);
        audioUrlInput = view.findViewById(R.id.et_podcast_audio_url);
        categoryInput = view.findViewById(R.id.et_podcast_category);
        imageInput = view.findViewById(R.id.et_podcast_image);
        durationInput = view.findViewById(R.id.et_podcast_duration);
        websiteInput = view.findViewById(R.id.et_podcast_website_url);
        featuredSwitch = view.findViewById(R.id.switch_podcast_featured);
        activeSwitch = view.findViewById(R.id.switch_podcast_active);
        submitButton = view.findViewById(R.id.btn_add_podcast);

        audioUrlInput.setOnClickListener(new RetryClickListener(this, 2));
        imageInput.setOnClickListener(new FieldClickDispatcher(this, 1));
        categoryInput.setOnItemClickListener((parent, view1, position, id) -> selectedCategoryIndex = position);

        submitButton.setOnClickListener(new ButtonClickDispatcher(this, 1));

        // Categories are requested again on every view creation. The result is observed through a
        // scheduler built on MainThreadExecutor.
        ef.e_2 request = ((RadioApiService) ApiClient.buildRetrofit().getService())
            .getPodcastCategories("getPodcastCategories", "API_KEY_PLACEHOLDER")
            .c(mf.a_2.b);
        gf.b_2 scheduler = new gf.b_2(MainThreadExecutor.INSTANCE);
        ve.h_2 observed = new ef.c_2<>(request, scheduler);
        bf.a_2 observer = new bf.a_2<>(new CallbackDispatcher2(this, 0), new CompositeHandler(0));
        observed.a(observer);
        pendingRequest = observer;
    }

    /**
     * Valid only while the view exists, because submitButton is null after I.
     */
    public final void setSubmitting(boolean submitting) {
        submitButton.setEnabled(!submitting);
        submitButton.setText(submitting ? R.string.sending_in_progress : R.string.action_add_podcast);
    }

}
