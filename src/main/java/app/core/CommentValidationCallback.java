package app.core;

import app.ui.MiscUtils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Comment;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.ui2.NewsCommentsFragment;

import gh.c0_2;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public final class CommentValidationCallback implements gh.f_2 {
   /**
    * Holds holder.b, a Comment or an AtomicReference, depending on the constructor.
    */
   public final Object comment;
   public Object fragment;

   public CommentValidationCallback(x8.a_2 holder) {
      this.comment = holder == null ? null : holder.b;
   }

   /**
    * Both f and g cast fragment to NewsCommentsFragment, so only instances from the two-argument
    * constructor may receive them.
    */
   @Override
   public void f(gh.d_2 call, c0_2 response) {
      NewsCommentsFragment fragmentInstance = (NewsCommentsFragment) this.fragment;

      if (((AtomicBoolean) fragmentInstance.viewAlive.b).get() && fragmentInstance.y()) {
         // Failure unless the response check passes and the body is non-null and successful.
         if (!response.a.g() || !(response.b != null && ((BasicResponse) response.b).isSuccess())) {
            View v = fragmentInstance.S;
            if (v != null) {
               MiscUtils.showSnackbar(R.string.erreur_lors_de_la_validation, -1, v, v);
            }
         } else {
            ((Comment) this.comment).setPending(0);
            fragmentInstance.commentsAdapter.f();

            View v = fragmentInstance.S;
            if (v != null) {
               CharSequence message = v.getResources().getText(R.string.commentaire_valid);
               Snackbar snackbar = Snackbar.make(v, message, -1);
               snackbar.f();
               snackbar.o();
            }
         }
      }
   }

   @Override
   public void g(gh.d_2 call, Throwable throwable) {
      NewsCommentsFragment fragmentInstance = (NewsCommentsFragment) this.fragment;
      // Skipped silently once the view is gone or the fragment is no longer alive.
      if (((AtomicBoolean) fragmentInstance.viewAlive.b).get() && fragmentInstance.y() && fragmentInstance.S != null) {
         View v = fragmentInstance.S;
         MiscUtils.showSnackbar(R.string.erreur_r_seau, -1, v, v);
      }
   }

   public CommentValidationCallback(NewsCommentsFragment fragmentRef, Comment comment) {
      this.fragment = fragmentRef;
      this.comment = comment;
   }

   public CommentValidationCallback() {
      this.comment = new AtomicReference<>();
      this.fragment = new u.a_2<>();
   }
}
