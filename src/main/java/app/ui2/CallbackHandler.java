/*
 * Retrofit callback shared by a show-comments screen and a private-chat upload. For comments it
 * stops the refresh spinner, submits the returned list to the fragment's adapter and toggles the
 * empty state. For chat it re-enables sending, hides upload progress, then clears the input and
 * reloads messages on success, or shows an error chosen from the HTTP status or exception type.
 * Each branch first checks that its screen is still alive and otherwise does nothing.
 */
package app.ui2;

import android.view.View;

import app.core2.Notifier;

import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Behaviour depends on kind: 0 loads a show's comments, any other kind is a private-chat file send.
 */
public final class CallbackHandler implements Callback {
    /**
     * Fixed at construction and read by both onResponse and onFailure, so target must be a
     * ShowCommentsFragment for 0 and a PrivateChatActivity for any other value.
     */
    public final int kind;
    public final Object target;

    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onResponse(Call call, retrofit2.Response response) {
        switch (this.kind) {
            case 0:
                ShowCommentsFragment showComments = (ShowCommentsFragment) this.target;
                // Results are dropped once the payload flag is false or the fragment is detached, so no view
                // is touched.
                if (!((AtomicBoolean) showComments.lifecycleHelper.payload).get() || !showComments.isAdded()) {
                    return;
                }
                showComments.refreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    BasicResponse<CommentData> commentsResponse = (BasicResponse) response.body();
                    if (commentsResponse.isSuccess()) {
                        CommentData data = commentsResponse.getData();
                        // A missing data block or comment list becomes an empty list, which clears
                        // the adapter and shows the empty state instead of failing on null.
                        List<Comment> commentsList = (data == null || data.getComments() == null) ? new ArrayList<>() : data.getComments();
                        showComments.commentsAdapter.submitList(commentsList);
                        ShowCommentsFragment.setEmptyStateVisible(showComments, commentsList.isEmpty());
                        return;
                    }
                }
                // Reached on a non-2xx status, a null body, or a body whose success flag is false;
                // the empty state is shown even if older comments are still in the adapter.
                ShowCommentsFragment.setEmptyStateVisible(showComments, true);
                return;
            default:
                Response rawResponse = response.raw();
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                // A finishing or destroyed activity receives no UI updates.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Controls are restored before success is decided, so every response on a live
                    // activity ends the upload state.
                    if (activity.sendButton != null) {
                        activity.sendButton.setEnabled(true);
                    }
                    if (activity.uploadProgressBar != null) {
                        activity.uploadProgressBar.setVisibility(View.GONE);
                    }
                    // Success needs a 2xx status, a body and the body's own success flag; a 200
                    // with success false goes to the error path.
                    if (rawResponse.isSuccessful() && response.body() != null && ((StatusResponse) response.body()).isSuccess()) {
                        activity.messageInput.setText("");
                        Notifier.showInfo(activity, activity.getString(R.string.msg_file_sent_success));
                        activity.loadMessages();
                        return;
                    }
                    int messageId = R.string.error_file_upload_failed;
                    int statusCode = rawResponse.code();
                    if (statusCode == 413) {
                        messageId = R.string.error_file_too_large;
                    } else if (statusCode == 415) {
                        messageId = R.string.error_unsupported_file_type;
                    } else if (statusCode == 500) {
                        messageId = R.string.error_server_500;
                    }
                    // Only unmapped codes of 400 or more show the number: 404 shows the error_code
                    // text with 404, 413 shows its own message, and a 3xx code shows the generic
                    // upload-failed text.
                    if (messageId == R.string.error_file_upload_failed && statusCode >= 400) {
                        Notifier.showError(activity, activity.getString(R.string.error_code, Integer.valueOf(statusCode)));
                        return;
                    } else {
                        Notifier.showError(activity, activity.getString(messageId));
                        return;
                    }
                }
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable error) {
        switch (this.kind) {
            case 0:
                ShowCommentsFragment showComments = (ShowCommentsFragment) this.target;
                if (!((AtomicBoolean) showComments.lifecycleHelper.payload).get() || !showComments.isAdded()) {
                    return;
                }
                showComments.refreshLayout.setRefreshing(false);
                // On a network failure, comments already shown stay; the empty state appears only
                // when the adapter holds nothing.
                if (showComments.commentsAdapter.getItemCount() == 0) {
                    ShowCommentsFragment.setEmptyStateVisible(showComments, true);
                    return;
                }
                return;
            default:
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.sendButton != null) {
                        activity.sendButton.setEnabled(true);
                    }
                    if (activity.uploadProgressBar != null) {
                        activity.uploadProgressBar.setVisibility(View.GONE);
                    }
                    // A generic network message is the default; timeouts and failed connections
                    // get specific messages.
                    int messageId = R.string.erreur_r_seau;
                    if (error instanceof SocketTimeoutException) {
                        messageId = R.string.error_connection_timeout;
                    } else if (error instanceof ConnectException) {
                        messageId = R.string.error_connection_failed;
                    }
                    Notifier.showError(activity, activity.getString(messageId));
                    return;
                }
                return;
        }
    }
}
