/*
 * Handles Retrofit results for four moderation and chat requests, and the type decides both the
 * target's class and what the extra value holds. Each branch first checks that the target is still
 * added. Every branch also requires the target's shared AtomicBoolean flag to be true, except the
 * failure path of the user ban. On success a local list is updated or refreshed, and on failure a
 * snackbar or toast appears; nothing is retried.
 */
package app.ui2;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.StatusResponse;
import com.talnodor.slywebradio.R;

import app.buffers.ResultHandler;
import app.ui.MiscUtils;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;
import retrofit2.Call;
import retrofit2.Callback;

/**
 * Type picks the branch in f and g: 0 and 1 moderate a comment, 2 deletes a chat message, others
 * ban a user.
 */
public final class CommentCallback implements Callback {
  /**
   * Fragment or sheet that receives the result; each branch casts it, so its class must match the
   * type.
   */
  public final Object target;
  /**
   * Holds the Comment for types 0 and 1, the ChatMessage for type 2, and the username String for
   * any other type.
   */
  public final Serializable extra;
  public final int type;

  public CommentCallback(Fragment fragment, Serializable comment, int type) {
    this.type = type;
    this.target = fragment;
    this.extra = comment;
  }

  @Override
  public void onResponse(Call call, retrofit2.Response callResult) {
    switch (this.type) {
      case 0:
        PendingCommentsFragment moderationFragment = (PendingCommentsFragment)this.target;
        ResultHandler commentSearchHandler2 = moderationFragment.loadState;
        ArrayList<Comment> commentData2 = moderationFragment.comments;
        // Results arriving once the flag is cleared or the fragment is detached are dropped without touching
        // the view.
        if(((AtomicBoolean) commentSearchHandler2.payload).get() && moderationFragment.isAdded()){
          if(callResult.isSuccessful()){
            Object body = callResult.body();
            if(body != null && ((BasicResponse) body).isSuccess()){
              // Removal depends on Comment equality to find the item. A fresh copy is submitted so
              // the adapter receives a different list instance to compare.
              commentData2.remove((Comment) this.extra);
              moderationFragment.adapter.submitList(new ArrayList<>(commentData2));
              // When the last comment is removed, the list is hidden (GONE, 8) and the empty state
              // is shown (VISIBLE, 0).
              if(commentData2.isEmpty()){
                moderationFragment.recyclerView.setVisibility(8);
                moderationFragment.emptyState.setVisibility(0);
              }
              View anchor = moderationFragment.getView();
              if(anchor != null){
                MiscUtils.showSnackbar(R.string.commentaire_supprim, -1, anchor, anchor);
                return;
              }
              else{
                return;
              }
            }
          }
          // Reached on an HTTP error, a null body or a body that reports failure.
          View anchor = moderationFragment.getView();
          if(anchor != null){
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_suppression, -1, anchor, anchor);
            return;
          }else{
            return;
          }
        }else{
          return;
        }
      case 1:
        PodcastTabFragment moderationFragment2 = (PodcastTabFragment)this.target;
          if(!((AtomicBoolean) moderationFragment2.loadState.payload).get() || !moderationFragment2.isAdded()){
            return;
          }
          if(callResult.isSuccessful()){
            Object body = callResult.body();
            if(body != null && ((BasicResponse) body).isSuccess()){
              ((Comment) this.extra).setPending(0);
              moderationFragment2.adapter.notifyDataSetChanged();
              View anchor = moderationFragment2.getView();
              if(anchor != null){
                Snackbar snackbar = Snackbar.make(anchor, anchor.getResources().getText(R.string.commentaire_valid), -1);
                snackbar.show();
                return;
              }
              else{
                return;
              }
            }
          }
          View anchor = moderationFragment2.getView();
          if(anchor != null){
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, anchor, anchor);
            return;
          }else{
            return;
          }
      case 2:
      ChatFragment socialFragment = (ChatFragment)this.target;
        if(!((AtomicBoolean) socialFragment.lifecycleFlag.payload).get() || !socialFragment.isAdded()){
          return;
        }
        // Success needs a successful raw HTTP status, a non-null body and that body's success
        // flag. In any other case the status code and error body are logged.
        Response rawResp = callResult.raw();
        int nu_code = rawResp.code();
        if(rawResp.isSuccessful() && callResult.body() != null && ((StatusResponse) callResult.body()).isSuccess()){
          socialFragment.refreshMessages();
          return;
        }
        String errBody = null;
        // Reading the error body can throw, and in that case it is logged as null.
        try {
          if(callResult.errorBody() != null){
            errBody = callResult.errorBody().string();
          }
        } catch (Exception ignored) {
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("deleteChatMessage échec : code=");
        logBuilder.append(nu_code);
        logBuilder.append(" messageId=");
        logBuilder.append(((ChatMessage) this.extra).getId());
        logBuilder.append(" body=");
        logBuilder.append(errBody);
        Log.e("SocialChatFragment", logBuilder.toString());
        // The toast shows the HTTP status through the error_code format string.
        Toast.makeText(socialFragment.getContext(), socialFragment.getString(R.string.error_code, nu_code), 0).show();
        return;
      default:
      UserProfileSheet userSheet = (UserProfileSheet)this.target;
      if(!((AtomicBoolean) userSheet.lifecycle.payload).get() || !userSheet.isAdded()){
        return;
      }
      if(callResult.isSuccessful() && callResult.body() != null && ((StatusResponse) callResult.body()).isSuccess()){
        // The success text is formatted with the username held in extra; the sheet closes only on success.
        Toast.makeText(userSheet.requireContext(), userSheet.getString(R.string.ban_success, (String) this.extra), 0).show();
        userSheet.dismiss();
        return;
      }
      else{
        Toast.makeText(userSheet.requireContext(), R.string.error_ban, 0).show();
        return;
      }
    }
  }

  @Override
  public void onFailure(Call call, Throwable throwable) {
    switch (this.type) {
      case 0:
        PendingCommentsFragment moderationFragment = (PendingCommentsFragment)this.target;
        // Uses the same guard as onResponse, and a transport failure here shows a network error
        // snackbar.
        if(!((AtomicBoolean) moderationFragment.loadState.payload).get() || !moderationFragment.isAdded()){
          return;
        }
        View anchor = moderationFragment.getView();
        if(anchor != null){
          MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, anchor, anchor);
          return;
        }else{
          return;
        }
      case 1:
        PodcastTabFragment moderationFragment2 = (PodcastTabFragment)this.target;
        if(!((AtomicBoolean) moderationFragment2.loadState.payload).get() || !moderationFragment2.isAdded()){
          return;
        }
        View anchor2 = moderationFragment2.getView();
        if(anchor2 != null){
          MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, anchor2, anchor2);
          return;
        }else{
          return;
        }
      case 2:
        ChatFragment socialFragment = (ChatFragment)this.target;
        if(!((AtomicBoolean) socialFragment.lifecycleFlag.payload).get() || !socialFragment.isAdded()){
          return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("deleteChatMessage échec réseau, messageId=");
        logBuilder.append(((ChatMessage) this.extra).getId());
        // The throwable is passed to the log call so that its stack trace is kept alongside the
        // message id.
        Log.e("SocialChatFragment", logBuilder.toString(), throwable);
        Toast.makeText(socialFragment.getContext(), R.string.erreur_r_seau, 0).show();
        return;
    default:
    UserProfileSheet userSheet = (UserProfileSheet)this.target;
    // Unlike the other branches, only isAdded() gates this toast, not the lifecycle flag.
    if(userSheet.isAdded()){
        Toast.makeText(userSheet.requireContext(), R.string.error_network, 0).show();
    }
    }
  }

}
