/*
 * Provides a form for adding an event: the view is inflated in onCreateView, then onViewCreated
 * binds every input and the add button and attaches their click handlers. The same step requests
 * the podcast categories on an RxJava io thread and delivers the result to the UI thread. The
 * observer for that request is kept in categoriesRequest so that onDestroyView can cancel it
 * before it drops all view references. The disposables flag is set on view creation and cleared on
 * view destruction, so it brackets the life of the view.
 */
package app.ui2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import app.buffers.ResultHandler;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.network.RadioApiService;
import app.player.PlayerPrefsAdapter;
import app.ui.MenuClickHandler;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.textfield.TextInputEditText;
import com.talnodor.slywebradio.R;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class AddEventFragment extends Fragment {

    public TextInputEditText titleField;
    public TextInputEditText subtitleField;
    public TextInputEditText contentField;
    public AutoCompleteTextView categoryField;
    public TextInputEditText placeField;
    public TextInputEditText imageField;
    public TextInputEditText priceField;
    public TextInputEditText startField;
    public TextInputEditText endField;
    public TextInputEditText websiteField;
    public MaterialButton addButton;

    public final ResultHandler disposables = new ResultHandler();
    public String selectedCategory = "";
    /**
     * Null until the first onViewCreated; it holds the live category subscription so that
     * onDestroyView can cancel it.
     */
    public ConsumerSingleObserver categoriesRequest;

    public final ActivityResultLauncher<String> imagePickerLauncher;

    public AddEventFragment() {
        ActivityResultContracts.GetContent contract = new ActivityResultContracts.GetContent();
        // AndroidX requires launchers to be registered before the fragment is created, which is
        // why this runs in the constructor and not in a lifecycle callback; GetContent takes a
        // MIME type string when launched.
        imagePickerLauncher = registerForActivityResult(
                contract,
                new CallbackDispatcher3(this, 0)
        );
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        disposables.setFlag();
        return inflater.inflate(R.layout.fragment_add_event, container, false);
    }

    @Override
    public final void onDestroyView() {
        disposables.clearFlag();
        // Cancels a category request still in flight so that its success consumer never runs
        // against the view that is being destroyed.
        if (categoriesRequest != null && !categoriesRequest.isDisposed()) {
            categoriesRequest.dispose();
        }

        // Dropping the references lets the destroyed view hierarchy be collected; until the next
        // onViewCreated, any use of these fields, such as setSending, would throw
        // NullPointerException.
        titleField = null;
        subtitleField = null;
        contentField = null;
        categoryField = null;
        placeField = null;
        imageField = null;
        priceField = null;
        startField = null;
        endField = null;
        websiteField = null;
        addButton = null;

        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Each id must exist in fragment_add_event; a missing one yields null, and the
        // setOnClickListener calls below would throw.
        titleField = view.findViewById(R.id.et_event_title);
        subtitleField = view.findViewById(R.id.et_event_subtitle);
        contentField = view.findViewById(R.id.et_event_content);
        categoryField = view.findViewById(R.id.et_event_category);
        placeField = view.findViewById(R.id.et_event_place);
        imageField = view.findViewById(R.id.et_event_image);
        priceField = view.findViewById(R.id.et_event_price);
        startField = view.findViewById(R.id.et_event_start);
        endField = view.findViewById(R.id.et_event_end);
        websiteField = view.findViewById(R.id.et_event_website_url);
        addButton = view.findViewById(R.id.btn_add_event);

        startField.setOnClickListener(new ClickDispatcher6(this, 0));

        endField.setOnClickListener(new EmojiClickListener(this, 2));

        imageField.setOnClickListener(new MenuClickHandler(this, 3));

        addButton.setOnClickListener(new FragmentClickHandler(this, 2));

        // Loads the podcast categories and delivers the result on the main thread
        Single categoriesSource = ApiClient.getService()
                .getPodcastCategories("getPodcastCategories", "csluds4qDQS4D4QX1XQ4QSQ4CSQSZPOA?Ssqksqjcxnnc")
                .subscribeOn(Schedulers.io());

        // Moves delivery onto the main-thread executor, so the consumers can touch views while the
        // network call itself stays on the io scheduler.
        Single categoriesSingle = categoriesSource.observeOn(
                Schedulers.from(
                        MainThreadExecutor.INSTANCE
                )
        );

        // The first consumer receives the successful categories result, and the second receives
        // any error.
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(
                new ActionDispatcher(this, 0),
                new CompositeHandler(0)
        );
        // Subscribing starts the request at once; the observer is stored only afterwards, for
        // cancellation.
        categoriesSingle.subscribe(observer);

        categoriesRequest = observer;
    }

    /**
     * Needs a bound view: true disables the button and shows the in-progress text, and false
     * re-enables it with the normal label.
     */
    public final void setSending(boolean isSending) {
        addButton.setEnabled(!isSending);
        addButton.setText(isSending
                ? R.string.sending_in_progress
                : R.string.action_add_event);
    }

    /**
     * Returns the trimmed text, or an empty string when the field or its text is null.
     */
    public static String getTextOrEmpty(TextInputEditText input) {
        if (input != null && input.getText() != null) {
            return PlayerPrefsAdapter.getTrimmedText(input);
        }
        return "";
    }

    public final void showDatePicker(boolean startDate) {
        // Every date is allowed; the title names the start field.
        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setValidator(DateValidatorPointForward.from(Long.MIN_VALUE)).build();
        MaterialDatePicker datePicker = MaterialDatePicker.Builder.datePicker()
                .setCalendarConstraints(constraints).setTitleText(R.string.hint_event_start).build();

        // The startDate flag travels with the callback, so one picker setup serves both the start
        // and end fields.
        datePicker.addOnPositiveButtonClickListener(new DatePickerCallback(this, startDate));

        // Skips showing when the fragment is detached, because the child fragment manager cannot
        // show a dialog then; the picker is simply discarded.
        if (isAdded()) {
            datePicker.show(getChildFragmentManager(), "date_picker");
        }
    }
}
