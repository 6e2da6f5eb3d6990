package app.ui2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.View;

import app.core2.Notifier;

import com.talnodor.api.models.Comment;
import com.talnodor.api.models.CommentData;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Behaviour depends on kind. The target type depends on which constructor built the instance.
 */
public final class CallbackHandler implements gh.f_2, vd.i_2 {
    public final int kind;
    public final Object target;

    public CallbackHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a Type. The result is an empty EnumSet of the element class. td.p_2 is
     * thrown when the Type is not parameterized or its first argument is not a plain Class.
     */
    @Override
    public final Object e() {
        Type typeOfT = (Type) this.target;
        if (!(typeOfT instanceof ParameterizedType)) {
            throw new td.p_2("Invalid EnumSet type: " + typeOfT.toString());
        }
        Type elementType = ((ParameterizedType) typeOfT).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new td.p_2("Invalid EnumSet type: " + typeOfT.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public final void f(gh.d_2 call, gh.c0_2 response) {
        switch (this.kind) {
            case 0:
                ShowCommentsFragment showComments = (ShowCommentsFragment) this.target;
                // Results are dropped once the payload flag is false or y() is false, so no view
                // is touched.
                if (!((AtomicBoolean) showComments.lifecycleHelper.payload).get() || !showComments.y()) {
                    return;
                }
                showComments.refreshLayout.setRefreshing(false);
                if (response.a.g() && response.b != null) {
                    BasicResponse<CommentData> commentsResponse = (BasicResponse) response.b;
                    if (commentsResponse.isSuccess()) {
                        CommentData data = commentsResponse.getData();
                        // Null data or a null list counts as empty, so the empty state shows.
                        List<Comment> commentsList = (data == null || data.getComments() == null) ? new ArrayList<>() : data.getComments();
                        showComments.commentsAdapter.t(commentsList);
                        ShowCommentsFragment.setEmptyStateVisible(showComments, commentsList.isEmpty());
                        return;
                    }
                }
                // A non-success status, a missing body or a failed flag all show the empty state.
                ShowCommentsFragment.setEmptyStateVisible(showComments, true);
                return;
            default:
                Response rawResponse = response.a;
                PrivateChatActivity activity = (PrivateChatActivity) this.target;
                // A finishing or destroyed activity gets no UI updates.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.sendButton != null) {
                        activity.sendButton.setEnabled(true);
                    }
                    if (activity.uploadProgressBar != null) {
                        activity.uploadProgressBar.setVisibility(View.GONE);
                    }
                    // Success needs an HTTP success status, a body and a true isSuccess flag. Only
                    // then is the input cleared and the list reloaded.
                    if (rawResponse.g() && response.b != null && ((StatusResponse) response.b).isSuccess()) {
                        activity.messageInput.setText("");
                        Notifier.showInfo(activity, activity.getString(R.string.msg_file_sent_success));
                        activity.loadMessages();
                        return;
                    }
                    // 413, 415 and 500 get their own messages. Another code of 400 or more shows
                    // the number, for example error_code formatted with 404. A lower code keeps
                    // the generic upload message.
                    int messageId = R.string.error_file_upload_failed;
                    int statusCode = rawResponse.d;
                    if (statusCode == 413) {
                        messageId = R.string.error_file_too_large;
                    } else if (statusCode == 415) {
                        messageId = R.string.error_unsupported_file_type;
                    } else if (statusCode == 500) {
                        messageId = R.string.error_server_500;
                    }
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
    public final void g(gh.d_2 call, Throwable error) {
        switch (this.kind) {
            case 0:
                ShowCommentsFragment showComments = (ShowCommentsFragment) this.target;
                if (!((AtomicBoolean) showComments.lifecycleHelper.payload).get() || !showComments.y()) {
                    return;
                }
                showComments.refreshLayout.setRefreshing(false);
                // On failure, comments already shown stay. The empty state appears only when the
                // adapter holds none.
                if (showComments.commentsAdapter.c() == 0) {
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
                    // Timeouts and refused connections get specific messages. Any other error
                    // shows the generic network message.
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

    /**
     * Kind 4 holds a main-looper Handler. Every other kind holds a SparseArray, so cancel and
     * schedule only work for kind 4.
     */
    public CallbackHandler(int kind) {
        this.kind = kind;
        switch (kind) {
            case 4:
                Looper mainLooper = Looper.getMainLooper();
                Handler handler;
                // Before API 28, the three-argument Handler constructor is looked up by reflection
                // and given true as its flag.
                if (Build.VERSION.SDK_INT >= 28) {
                    handler = o0.g_2.a(mainLooper);
                } else {
                    try {
                        handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, true);
                    } catch (IllegalAccessException | InstantiationException | NoSuchMethodException e) {
                        // If the constructor is missing or inaccessible, a plain main-looper
                        // Handler is used.
                        handler = new Handler(mainLooper);
                    } catch (InvocationTargetException e) {
                        // An exception thrown inside the constructor is unwrapped and rethrown
                        // unchanged when unchecked.
                        Throwable throwable = e.getCause();
                        if (throwable instanceof RuntimeException) {
                            throw ((RuntimeException) throwable);
                        }
                        if (throwable instanceof Error) {
                            throw ((Error) throwable);
                        }
                        throw new RuntimeException(throwable);
                    }
                }
                this.target = handler;
                return;
            default:
                this.target = new SparseArray();
                return;
        }
    }

    public final void cancel(Runnable action) {
        ((Handler) this.target).removeCallbacks(action);
    }

    public final void schedule(Runnable action, long delay) {
        ((Handler) this.target).postDelayed(action, delay);
    }
}
