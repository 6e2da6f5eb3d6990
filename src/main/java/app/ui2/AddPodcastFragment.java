/*
 * A form screen for adding a podcast. Each time its view is created it binds the inputs, attaches
 * listeners to the audio, image, category and submit controls, and starts a category request. The
 * request runs on an io thread and delivers on the main thread. Its subscription is kept in
 * pendingRequest so onDestroyView can dispose it before the view references are set to null. The
 * two content pickers are registered as field initializers, which meets the AndroidX rule that
 * registerForActivityResult be called before the fragment is created.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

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

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddPodcastFragment extends Fragment {

    public static String textOf(TextInputEditText input) {
        // A null field or a null Editable gives "" without calling getTrimmedText; otherwise the
        // result is whatever getTrimmedText returns for the field.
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
    public int selectedCategoryIndex = 0;
    /**
     * The image picker result goes to CallbackAdapter with kind 1. The audio picker below sends
     * its result to MultiActionCallback with kind 0.
     */
    public final ActivityResultLauncher<String> imagePickerLauncher = registerForActivityResult(
        new ActivityResultContracts.GetContent(),
        new CallbackAdapter(this, 1));
    public final ActivityResultLauncher<String> pickAudioLauncher = registerForActivityResult(
        new ActivityResultContracts.GetContent(),
        new MultiActionCallback(this, 0));
    public final ArrayList categories = new ArrayList();

    /**
     * Holds the category subscription started in onViewCreated. It stays null until the first view
     * is created, and the last one is kept after being disposed.
     */
    public Disposable pendingRequest;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // helper.setFlag runs before inflation and is paired with helper.clearFlag at the start of
        // onDestroyView.
        helper.setFlag();
        return inflater.inflate(R.layout.fragment_add_podcast, container, false);
    }

    @Override
    public final void onDestroyView() {
        helper.clearFlag();
        // The category request is disposed only when one was started and is not yet disposed.
        if (pendingRequest != null && !pendingRequest.isDisposed()) {
            pendingRequest.dispose();
        }
        // View references are dropped here and bound again in onViewCreated. setSubmitting called between the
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
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Every id below must exist in fragment_add_podcast, because the listener calls that
        // follow dereference these views without null checks.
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
        imageInput.setOnClickListener(new OnClickDispatcher(this, 1));
        categoryInput.setOnItemClickListener(new CategoryItemClickListener(this));

        submitButton.setOnClickListener(new ClickDispatcher6(this, 1));

        // subscribeOn(Schedulers.io()) makes the category call run off the main thread. The
        // request itself names the action and carries the key as plain arguments.
        Single request = ApiClient.getService()
            .getPodcastCategories("getPodcastCategories", "API_KEY_PLACEHOLDER")
            .subscribeOn(Schedulers.io());
        // Results are moved to MainThreadExecutor so the success and error consumers can touch
        // views.
        Single observed = request.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));
        // ConsumerSingleObserver takes the success consumer first (CallbackDispatcher2, kind 0)
        // and the error consumer second (CompositeHandler, kind 0).
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new CallbackDispatcher2(this, 0), new CompositeHandler(0));
        observed.subscribe(observer);
        // The observer is also the Disposable, so storing it lets onDestroyView stop delivery once
        // the views are gone. A new view replaces the stored reference with a new request.
        pendingRequest = observer;
    }

    /**
     * Valid only while the view exists, because submitButton is null after onDestroyView.
     */
    public final void setSubmitting(boolean submitting) {
        submitButton.setEnabled(!submitting);
        // For example, setSubmitting(true) leaves the button disabled and showing
        // sending_in_progress. setSubmitting(false) enables it again with action_add_podcast.
        submitButton.setText(submitting ? R.string.sending_in_progress : R.string.action_add_podcast);
    }

}
