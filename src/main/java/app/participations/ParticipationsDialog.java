/*
 * Builds a bottom sheet entirely in code and fills it from one getParticipations request.
 * onCreateView creates the spinner, message, retry button and content container that the other
 * methods share, and onViewCreated starts load, which resets those views and enqueues the call
 * with a ParticipationsCallback. The callback ends in showData or showMessage, which both hide the
 * spinner and clear the container first, so each reply replaces whatever was shown. onDestroyView
 * cancels the call in flight, and the callback drops replies once the view is gone or the call was
 * cancelled.
 */
package app.participations;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ParticipationsData;
import com.talnodor.slywebradio.R;

import java.util.List;

import app.network.ApiClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * "Mes participations": the signed-in user's song requests and dedications with their status.
 * Opened from the request sheet, the dedication sheet and a push about a played or rejected
 * participation. The server knows the user from the Authorization header (AuthInterceptor), so
 * the call carries no user id. The views are built in code; the sheet needs no layout file.
 */
public class ParticipationsDialog extends BottomSheetDialogFragment {

    /**
     * Visible from each load until showData or showMessage hides it.
     */
    public ProgressBar progressBar;
    /** Receives the two sections once loaded; emptied on each load. */
    public LinearLayout contentContainer;
    /** Shows the empty or error message. */
    public TextView messageView;
    /**
     * Shown only by showMessage with retry true; a click runs load again.
     */
    public Button retryButton;
    /**
     * The call in flight; the callback sets it to null once answered, and onDestroyView cancels it
     * if it is still set.
     */
    public Call<BasicResponse<ParticipationsData>> pendingCall;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // 16 dp in pixels, reused for the sheet padding and the gaps between its views.
        int pad = dp(context, 16);

        // A nested scroll view lets a long list scroll inside the sheet.
        NestedScrollView scroll = new NestedScrollView(context);
        scroll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        // A scroll view takes one direct child, so every other view goes into root.
        scroll.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(R.string.request_my_participations);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        root.addView(title);

        progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.gravity = Gravity.CENTER_HORIZONTAL;
        progressParams.topMargin = pad;
        root.addView(progressBar, progressParams);

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad, 0, 0);
        // Stays hidden until showMessage sets its text.
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        retryButton = new Button(context);
        retryButton.setText(R.string.retry);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(v -> load());
        LinearLayout.LayoutParams retryParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        retryParams.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(retryButton, retryParams);

        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(contentContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scroll;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // load touches the views made in onCreateView, so it can only run once they exist.
        load();
    }

    @Override
    public void onDestroyView() {
        // A reply arriving after the views are gone is dropped with the cancelled call.
        if (pendingCall != null) {
            // The callback then sees isCanceled and returns without touching the views.
            pendingCall.cancel();
            pendingCall = null;
        }
        super.onDestroyView();
    }

    /** Fetches both lists; shows the spinner until the reply. */
    public final void load() {
        progressBar.setVisibility(View.VISIBLE);
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // Removes the rows of an earlier reply when retrying.
        contentContainer.removeAllViews();
        // pendingCall is set before enqueue, so onDestroyView can cancel the request from here on.
        pendingCall = ApiClient.getService().getParticipations("getParticipations", "YOUR_API_KEY");
        pendingCall.enqueue(new ParticipationsCallback(this));
    }

    /** Builds the two sections; sections with no entries are left out. */
    public final void showData(ParticipationsData data) {
        progressBar.setVisibility(View.GONE);
        contentContainer.removeAllViews();
        // A null data object is treated like two empty lists.
        List<ParticipationsData.Item> requests = data != null ? data.requests : null;
        List<ParticipationsData.Item> dedications = data != null ? data.dedicaces : null;
        boolean hasRequests = requests != null && !requests.isEmpty();
        boolean hasDedications = dedications != null && !dedications.isEmpty();
        // With nothing in either list, the empty text shows without a retry button, because this
        // is a successful answer.
        if (!hasRequests && !hasDedications) {
            showMessage(getString(R.string.participations_empty), false);
            return;
        }
        // Reached only from the callback after its isAdded check, so requireContext does not throw
        // here.
        Context context = requireContext();
        if (hasRequests) {
            addHeader(context, getString(R.string.participations_requests));
            for (ParticipationsData.Item item : requests) {
                String artist = item.artist != null ? item.artist : "";
                String title = item.title != null ? item.title : "";
                // Artist "A" and title "B" give "A – B"; only one of them gives that one alone;
                // neither gives an empty line next to the status badge.
                String line = artist.isEmpty() ? title : (title.isEmpty() ? artist : artist + " – " + title);
                addRow(context, line, null, item);
            }
        }
        if (hasDedications) {
            addHeader(context, getString(R.string.d_dicaces));
            for (ParticipationsData.Item item : dedications) {
                // A missing or empty toName leaves the main text empty; the dedication message
                // goes on the second line.
                String recipient = item.toName != null && !item.toName.isEmpty()
                        ? getString(R.string.dedicace_recipient_line, item.toName) : "";
                addRow(context, recipient, item.message, item);
            }
        }
    }

    /** Shows a message instead of the lists; with retry, a button reloads. */
    public final void showMessage(String message, boolean retry) {
        progressBar.setVisibility(View.GONE);
        // Clears the lists, so an error never shows beside the rows of an earlier reply.
        contentContainer.removeAllViews();
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(retry ? View.VISIBLE : View.GONE);
    }

    private void addHeader(Context context, String text) {
        TextView header = new TextView(context);
        header.setText(text);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        header.setTypeface(Typeface.DEFAULT_BOLD);
        header.setPadding(0, dp(context, 16), 0, dp(context, 4));
        contentContainer.addView(header);
    }

    /**
     * Each row is a vertical stack: a top line with the main text and the status badge, then the
     * optional second line, then the date.
     */
    private void addRow(Context context, String main, String secondary, ParticipationsData.Item item) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(0, dp(context, 8), 0, dp(context, 8));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView mainView = new TextView(context);
        mainView.setText(main);
        mainView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 gives the text all the width left beside the badge, so a long
        // title wraps instead of pushing the badge off the row.
        top.addView(mainView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        TextView statusView = new TextView(context);
        // Index 0 is the label's string resource and index 1 the badge colour's resource.
        int[] status = statusStyle(item.status);
        statusView.setText(status[0]);
        statusView.setTextColor(0xFFFFFFFF);
        statusView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        statusView.setPadding(dp(context, 8), dp(context, 2), dp(context, 8), dp(context, 2));
        statusView.setBackgroundColor(context.getColor(status[1]));
        top.addView(statusView);
        row.addView(top);

        if (secondary != null && !secondary.isEmpty()) {
            TextView secondaryView = new TextView(context);
            secondaryView.setText(secondary);
            row.addView(secondaryView);
        }
        // createdAt is shown exactly as the server sends it, without formatting.
        if (item.createdAt != null && !item.createdAt.isEmpty()) {
            TextView dateView = new TextView(context);
            dateView.setText(item.createdAt);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            dateView.setAlpha(0.7f);
            row.addView(dateView);
        }
        contentContainer.addView(row);
    }

    /**
     * Label and colour of a status, as in the request list: played and accepted in green,
     * rejected in red, anything else (null included) as pending.
     */
    public static int[] statusStyle(String status) {
        // Matching is exact and case-sensitive: "validated" gives the accepted label in green,
        // while "Played" or "queued" fall to the pending style.
        String s = status != null ? status : "pending";
        switch (s) {
            case "played":
                return new int[]{R.string.status_request_played, R.color.green_500};
            case "accepted":
            case "validated":
            case "approved":
                return new int[]{R.string.status_suggestion_accepted, R.color.green_500};
            case "rejected":
                return new int[]{R.string.status_suggestion_rejected, R.color.red_700};
            default:
                return new int[]{R.string.status_pending_short, R.color.color_setting_6};
        }
    }

    private static int dp(Context context, int value) {
        // Rounds dp to pixels: 16 at density 2.0 gives 32, and 2 at density 1.5 gives 3.
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    /** Reply of getParticipations; ignored once the sheet's views are gone. */
    public static final class ParticipationsCallback implements Callback<BasicResponse<ParticipationsData>> {
        public final ParticipationsDialog dialog;

        public ParticipationsCallback(ParticipationsDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onResponse(Call<BasicResponse<ParticipationsData>> call,
                Response<BasicResponse<ParticipationsData>> response) {
            // A reply for a sheet that was removed, or for a cancelled call, must not reach views
            // that no longer exist, so it returns before any field is touched.
            if (!dialog.isAdded() || dialog.getView() == null || call.isCanceled()) {
                return;
            }
            // Cleared so that onDestroyView does not cancel a call that has already finished.
            dialog.pendingCall = null;
            BasicResponse<ParticipationsData> body = response.body();
            // Success needs an HTTP 2xx status, a parsed body and the body's own success flag; a
            // body with success false goes to the error path below.
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                dialog.showData(body.getData());
                return;
            }
            // The server's own message wins when it is non-empty; a missing body, such as an HTTP
            // 500 with no JSON, shows the generic network error.
            String message = body != null && body.getMessage() != null && !body.getMessage().isEmpty()
                    ? body.getMessage() : dialog.getString(R.string.error_network);
            dialog.showMessage(message, true);
        }

        @Override
        public void onFailure(Call<BasicResponse<ParticipationsData>> call, Throwable t) {
            if (!dialog.isAdded() || dialog.getView() == null || call.isCanceled()) {
                return;
            }
            dialog.pendingCall = null;
            // Any transport failure shows the generic error, and the retry button offers a new
            // load.
            dialog.showMessage(dialog.getString(R.string.error_network), true);
        }
    }
}
