/*
 * Builds the add-news form and fetches news categories for it. The constructor registers an
 * image-content picker. onCreateView raises loadingState and inflates the layout. onViewCreated
 * binds the inputs, attaches the image-field and add-button click listeners and starts the
 * categories request. That request runs on the io scheduler and delivers on MainThreadExecutor.
 * Its observer is kept in pendingRequest, so onDestroyView can dispose it before the views are
 * cleared. textOrEmpty and setSubmitting serve the submit path.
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
import app.core2.MainThreadExecutor;
import callbacks.ResponseHandler;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import app.network.ApiClient;
import app.network.RadioApiService;
import com.talnodor.slywebradio.R;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Form for creating a news item. The view fields are valid only between onViewCreated and onDestroyView(),
 * which nulls them.
 */
public class AddNewsFragment extends Fragment {

    public MaterialButton addButton;
    public TextInputEditText authorInput;
    public TextInputEditText badgeInput;
    public TextInputEditText artistInput;
    public TextInputEditText contentInput;
    public AutoCompleteTextView categoryInput;
    public TextInputEditText excerptInput;
    public SwitchMaterial homeSwitch;
    public TextInputEditText imageInput;
    public SwitchMaterial publishSwitch;
    /**
     * Holds the categories observer from onViewCreated. If it is still running, onDestroyView
     * disposes it, so a late reply is dropped instead of reaching the nulled inputs.
     */
    public Disposable pendingRequest;
    public String selectedCategory = "";
    public TextInputEditText tagsInput;
    public TextInputEditText titleInput;
    public TextInputEditText websiteInput;
    /**
     * Set in onCreateView and cleared in onDestroyView. Being final, the same ResultHandler spans
     * every view the fragment creates.
     */
    public final ResultHandler loadingState = new ResultHandler();
    /**
     * Launcher for picking content by MIME type; its results are delivered to an ActionCallback
     * built with this fragment.
     */
    public final ActivityResultLauncher<String> imagePicker;

    public AddNewsFragment() {
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // AndroidX requires registration before the fragment is created, which is why it happens
        // in the constructor and not in onViewCreated.
        this.imagePicker = registerForActivityResult(contract, new ActionCallback(this, 0));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started here and stopped first thing in onDestroyView(), so loadingState covers exactly the life of
        // this view.
        this.loadingState.setFlag();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.fragment_add_news, container, false);
    }

    @Override
    public final void onDestroyView() {
        this.loadingState.clearFlag();

        // A categories request that is still outstanding is disposed before the views it
        // would fill are nulled.
        if (this.pendingRequest != null && !this.pendingRequest.isDisposed()) {
            this.pendingRequest.dispose();
        }

        this.titleInput = null;
        this.excerptInput = null;
        this.contentInput = null;
        this.categoryInput = null;
        this.badgeInput = null;
        this.artistInput = null;
        this.tagsInput = null;
        this.imageInput = null;
        this.websiteInput = null;
        this.authorInput = null;
        this.homeSwitch = null;
        this.publishSwitch = null;
        this.addButton = null;

        // The superclass call comes last, after the request and every field are released.
        super.onDestroyView();
    }

    /**
     * A null view or null text gives "", so callers can read the fields even after onDestroyView() has nulled
     * them.
     */
    public static String textOrEmpty(TextInputEditText input) {
        if (input != null && input.getText() != null) {
            // Surrounding whitespace is dropped, so "  Jazz " yields "Jazz" and a field of only
            // spaces yields "".
            return input.getText().toString().trim();
        }

        return "";
    }

    /**
     * addButton is dereferenced directly, so this may only run while the view exists, between
     * onViewCreated and onDestroyView.
     */
    public final void setSubmitting(boolean submitting) {
        addButton.setEnabled(!submitting);
        // The button is disabled and relabelled for the duration of a send; passing false restores
        // both.
        addButton.setText(submitting ? R.string.sending_in_progress : R.string.action_add_news);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        this.titleInput = view.findViewById(R.id.et_news_title);
        this.excerptInput = view.findViewById(R.id.et_news_excerpt);
        this.contentInput = view.findViewById(R.id.et_news_content);
        this.categoryInput = view.findViewById(R.id.et_news_category);
        this.badgeInput = view.findViewById(R.id.et_news_badge);
        this.artistInput = view.findViewById(R.id.et_news_artist);
        this.tagsInput = view.findViewById(R.id.et_news_tags);
        this.imageInput = view.findViewById(R.id.et_news_image);
        this.authorInput = view.findViewById(R.id.et_news_author);
        this.websiteInput = view.findViewById(R.id.et_news_website_url);
        this.homeSwitch = view.findViewById(R.id.switch_news_home);
        this.publishSwitch = view.findViewById(R.id.switch_news_publish);
        this.addButton = view.findViewById(R.id.btn_add_news);

        // The image field and the add button each get a listener built with this fragment and a
        // kind number.
        this.imageInput.setOnClickListener(new ClickDispatcher4(this, 3));

        this.addButton.setOnClickListener(new com.google.android.material.datepicker.x_2(this, 2));

        // request the categories in the background and deliver the result on the main thread
        Single request = ApiClient.getService()
                .getNewsCategories("getNewsCategories", "API_KEY_PLACEHOLDER")
                .subscribeOn(Schedulers.io());
        Single observed = request.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));

        // The first handler receives the successful reply with this fragment as owner and the
        // second receives errors. Subscribing starts the request at once.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResponseHandler(this, 1), new CompositeHandler(0));
        observed.subscribe(observer);
        // ConsumerSingleObserver is itself a Disposable, so storing it lets onDestroyView cancel
        // this exact subscription.
        this.pendingRequest = observer;
    }
}
