package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import app.core2.MainThreadExecutor;
import app.lifecycle.ViewLifecycle;
import callbacks.ResponseHandler;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import app.network.ApiClient;
import app.network.RadioApiService;
import com.talnodor.slywebradio.R;

/**
 * Form for creating a news item. The view fields are valid only between onViewCreated and I(),
 * which nulls them.
 */
public class AddNewsFragment extends q1.g_2 {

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
    public bf.a_2 pendingRequest;
    public String selectedCategory = "";
    public TextInputEditText tagsInput;
    public TextInputEditText titleInput;
    public TextInputEditText websiteInput;
    public final ViewLifecycle loadingState = new ViewLifecycle();
    public final q1.f_2 imagePicker;

    public AddNewsFragment() {
        g.b_2 contract = new g.b_2();
        // The image picker is registered once at construction, before any view exists.
        this.imagePicker = (q1.f_2) U(new ActionCallback(this, 0), contract);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Started here and stopped first thing in I(), so loadingState covers exactly the life of
        // this view.
        this.loadingState.start();
        return inflater.inflate(R.layout.fragment_add_news, container, false);
    }

    @Override
    public final void I() {
        this.loadingState.stop();

        // A categories request that is still outstanding is passed to ze.b_2.a before the views it
        // would fill are nulled.
        if (this.pendingRequest != null && !this.pendingRequest.a()) {
            ze.b_2.a(this.pendingRequest);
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

        this.Q = true;
    }

    /**
     * A null view or null text gives "", so callers can read the fields even after I() has nulled
     * them.
     */
    public static String textOrEmpty(TextInputEditText input) {
        if (input != null && input.getText() != null) {
            return d2.o_2.e(input);
        }

        return "";
    }

    /**
     * The button is disabled while sending so a second tap cannot submit twice. Call this only
     * while addButton is set.
     */
    public final void setSubmitting(boolean submitting) {
        addButton.setEnabled(!submitting);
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

        this.imageInput.setOnClickListener(new ClickDispatcher4(this, 3));

        this.addButton.setOnClickListener(new com.google.android.material.datepicker.x_2(this, 2));

        // request the categories in the background and deliver the result on the main thread
        ef.e_2 request = ((RadioApiService) ApiClient.buildRetrofit().getService())
                .getNewsCategories("getNewsCategories", "API_KEY_PLACEHOLDER")
                .c(mf.a_2.b);
        gf.b_2 mainScheduler = new gf.b_2(MainThreadExecutor.INSTANCE);
        ve.h_2 observed = new ef.c_2<>(request, mainScheduler);

        bf.a_2 observer = new bf.a_2<>(new ResponseHandler(this, 1), new CompositeHandler(0));
        observed.a(observer);
        // The request is kept so I() can stop it. Each onViewCreated starts a new request and
        // replaces this reference.
        this.pendingRequest = observer;
    }
}
