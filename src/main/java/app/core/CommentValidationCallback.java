/*
 * Retrofit callback for validating one comment. On success it clears the comment's pending value,
 * refreshes the comments adapter and confirms with a snackbar. On rejection or network failure it
 * shows an error snackbar instead. Nothing happens unless the fragment's alive flag is set and the
 * fragment is still added.
 */
package app.core;

import app.ui.MiscUtils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.ui2.NewsCommentsFragment;

import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class CommentValidationCallback implements Callback {
   /**
    * The comment being validated; it is marked as no longer pending on success.
    */
   public final Object comment;
   public Object fragment;

   /**
    * Both callbacks cast fragment to NewsCommentsFragment.
    */
   @Override
   public void onResponse(Call call, Response response) {
      NewsCommentsFragment fragmentInstance = (NewsCommentsFragment) this.fragment;

      if (((AtomicBoolean) fragmentInstance.alive.payload).get() && fragmentInstance.isAdded()) {
         // Treated as a failure when the HTTP status is not successful, the body is null or
         // isSuccess is false.
         if (!response.raw().isSuccessful() || !(response.body() != null && ((BasicResponse) response.body()).isSuccess())) {
            View v = fragmentInstance.getView();
            if (v != null) {
               MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, v, v);
            }
         } else {
            ((Comment) this.comment).setPending(0);
            // The comment is changed in place, so the adapter must be told its data changed for
            // the row to redraw.
            fragmentInstance.commentsAdapter.notifyDataSetChanged();

            View v = fragmentInstance.getView();
            if (v != null) {
               CharSequence message = v.getResources().getText(R.string.commentaire_valid);
               Snackbar snackbar = Snackbar.make(v, message, -1);
               snackbar.getView();
               snackbar.show();
            }
         }
      }
   }

   @Override
   public void onFailure(Call call, Throwable throwable) {
      NewsCommentsFragment fragmentInstance = (NewsCommentsFragment) this.fragment;
      // Unlike onResponse, the view check is part of the guard, and the snackbar uses -1, the
      // short duration.
      if (((AtomicBoolean) fragmentInstance.alive.payload).get() && fragmentInstance.isAdded() && fragmentInstance.getView() != null) {
         View v = fragmentInstance.getView();
         MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, v, v);
      }
   }

   public CommentValidationCallback(NewsCommentsFragment fragmentRef, Comment comment) {
      this.fragment = fragmentRef;
      this.comment = comment;
   }
}
