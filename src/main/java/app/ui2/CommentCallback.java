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
import gh.c0_2;
import gh.d_2;
import gh.f_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Response;

/**
 * Type picks the branch in f and g: 0 and 1 moderate a comment, 2 deletes a chat message, others
 * ban a user; the array constructor sets type 4 for use through a.
 */
public final class CommentCallback implements f_2, rc.a_2 {
  public final Object target;
  public final Serializable extra;
  public final int type;

  /**
   * extra must match type: a Comment for 0 and 1, a ChatMessage for 2, the username String
   * otherwise.
   */
  public CommentCallback(q1.g_2 fragment, Serializable comment, int type) {
    this.type = type;
    this.target = fragment;
    this.extra = comment;
  }

  // trims stack traces longer than 1024 frames, falling back to the middle-out trimmer
  @Override
  public StackTraceElement[] a(StackTraceElement[] elements) {
  // Traces of 1024 frames or fewer come back unchanged.
  if(elements.length <= 1024) {
    return elements;
  }
  rc.a_2[] filters = (rc.a_2[])this.extra;
  StackTraceElement[] stack = elements;
  // Only the first delegate is tried, so filters must hold at least one element.
  for(int i = 0; i < 1; i++) {
      rc.a_2 filter = filters[i];
      if(stack.length <= 1024) {
        break;
      }
      stack = filter.a(elements);
  }
  // Still over 1024 frames after the delegate, the trace goes through the target's a as a last
  // pass.
  if(stack.length > 1024){
      stack = ((f2.g_2)this.target).a(stack);
  }
  return stack;
  }

  @Override
  public void f(d_2 call, c0_2 callResult) {
    switch (this.type) {
      case 0:
        PendingCommentsFragment moderationFragment = (PendingCommentsFragment)this.target;
        ResultHandler commentSearchHandler2 = moderationFragment.loadState;
        ArrayList<Comment> commentData2 = moderationFragment.comments;
        // Results arriving once the flag is cleared or y() is false are dropped without touching
        // the view.
        if(((AtomicBoolean) commentSearchHandler2.payload).get() && moderationFragment.y()){
          if(callResult.a.g()){
            Object body = callResult.b;
            // Success needs both a success status and isSuccess in the body; anything else falls
            // through to the error snackbar.
            if(body != null && ((BasicResponse) body).isSuccess()){
              // Removal relies on Comment equality; the adapter then gets a fresh copy rather than
              // the comments list itself.
              commentData2.remove((Comment) this.extra);
              moderationFragment.adapter.t(new ArrayList<>(commentData2));
              // With the last comment gone, the list is hidden (8 is GONE) and the empty state
              // shown (0 is VISIBLE).
              if(commentData2.isEmpty()){
                moderationFragment.recyclerView.setVisibility(8);
                moderationFragment.emptyState.setVisibility(0);
              }
              // Without an anchor view no message is shown.
              View anchor = moderationFragment.S;
              if(anchor != null){
                int[] locArray = Snackbar.D;
                MiscUtils.showSnackbar(R.string.commentaire_supprim, -1, anchor, anchor);
                return;
              }
              else{
                return;
              }
            }
          }
          View anchor = moderationFragment.S;
          if(anchor != null){
            int[] locArray = Snackbar.D;
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_suppression, -1, anchor, anchor);
            return;
          }else{
            return;
          }
        }else{
          return;
        }
      case 1:
        CommentModerationFragment moderationFragment2 = (CommentModerationFragment)this.target;
          if(!((AtomicBoolean) moderationFragment2.loadState.payload).get() || !moderationFragment2.y()){
            return;
          }
          if(callResult.a.g()){
            Object body = callResult.b;
            if(body != null && ((BasicResponse) body).isSuccess()){
              ((Comment) this.extra).setPending(0);
              moderationFragment2.adapter.f();
              View anchor = moderationFragment2.S;
              if(anchor != null){
                int[] snackbarIds = Snackbar.D;
                Snackbar snackbar = Snackbar.k(anchor, anchor.getResources().getText(R.string.commentaire_valid), -1);
                snackbar.f();
                snackbar.o();
                return;
              }
              else{
                return;
              }
            }
          }
          View anchor = moderationFragment2.S;
          if(anchor != null){
            int[] locArray = Snackbar.D;
            MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, anchor, anchor);
            return;
          }else{
            return;
          }
      case 2:
      ChatFragment socialFragment = (ChatFragment)this.target;
        if(!((AtomicBoolean) socialFragment.lifecycleFlag.payload).get() || !socialFragment.y()){
          return;
        }
        Response rawResp = callResult.a;
        int nu_code = rawResp.d;
        // Any failure logs the status code, message id and error body, then shows the code in a
        // toast.
        if(rawResp.g() && callResult.b != null && ((StatusResponse) callResult.b).isSuccess()){
          socialFragment.refreshMessages();
          return;
        }
        String errBody = null;
        // Reading the error body may fail; the log then shows body=null.
        try {
          if(callResult.c != null){
            errBody = callResult.c.F();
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
        // 0 is Toast.LENGTH_SHORT.
        Toast.makeText(socialFragment.l(), socialFragment.u(R.string.error_code, nu_code), 0).show();
        return;
      default:
      UserProfileSheet userSheet = (UserProfileSheet)this.target;
      if(!((AtomicBoolean) userSheet.lifecycle.payload).get() || !userSheet.y()){
        return;
      }
      if(callResult.a.g() && callResult.b != null && ((StatusResponse) callResult.b).isSuccess()){
        // The success text is formatted with the username held in extra; c0 runs only on success.
        Toast.makeText(userSheet.X(), userSheet.u(R.string.ban_success, (String) this.extra), 0).show();
        userSheet.c0();
        return;
      }
      else{
        Toast.makeText(userSheet.X(), R.string.error_ban, 0).show();
        return;
      }
    }
  }

  @Override
  public void g(d_2 call, Throwable throwable) {
    switch (this.type) {
      case 0:
        PendingCommentsFragment moderationFragment = (PendingCommentsFragment)this.target;
        if(!((AtomicBoolean) moderationFragment.loadState.payload).get() || !moderationFragment.y()){
          return;
        }
        View anchor = moderationFragment.S;
        if(anchor != null){
          int[] snackbarIds = Snackbar.D;
          MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, anchor, anchor);
          return;
        }else{
          return;
        }
      case 1:
        CommentModerationFragment moderationFragment2 = (CommentModerationFragment)this.target;
        if(!((AtomicBoolean) moderationFragment2.loadState.payload).get() || !moderationFragment2.y()){
          return;
        }
        View anchor2 = moderationFragment2.S;
        if(anchor2 != null){
          int[] snackbarIds = Snackbar.D;
          MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, anchor2, anchor2);
          return;
        }else{
          return;
        }
      case 2:
        ChatFragment socialFragment = (ChatFragment)this.target;
        if(!((AtomicBoolean) socialFragment.lifecycleFlag.payload).get() || !socialFragment.y()){
          return;
        }
        StringBuilder logBuilder = new StringBuilder();
        logBuilder.append("deleteChatMessage échec réseau, messageId=");
        logBuilder.append(((ChatMessage) this.extra).getId());
        Log.e("SocialChatFragment", logBuilder.toString(), throwable);
        Toast.makeText(socialFragment.l(), R.string.erreur_r_seau, 0).show();
        return;
    default:
    UserProfileSheet userSheet = (UserProfileSheet)this.target;
    // Unlike the other branches, only y() gates this toast, not the lifecycle flag.
    if(userSheet.y()){
        Toast.makeText(userSheet.X(), R.string.error_network, 0).show();
    }
    }
  }

  /**
   * Builds the type 4 form used through a: delegates go in extra, and target handles traces still
   * over 1024 frames after the first delegate.
   */
  public CommentCallback(rc.a_2[] delegates) {
  this.type = 4;
  this.extra = delegates;
  this.target = new f2.g_2(8);
 }

}
