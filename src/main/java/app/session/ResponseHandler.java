/*
 * Retrofit callback shared by four screens, where type selects how target is cast and how the
 * response updates it. Every branch that touches views first requires the fragment's AtomicBoolean
 * payload to be true and the fragment to be added, so responses arriving after teardown are
 * dropped. Successful responses must pass both the HTTP status check and a non-null body before
 * the BasicResponse is read. onFailure uses the same gates and puts each screen into its error or
 * empty state.
 */
package app.session;

import android.util.Log;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.talnodor.api.models.Tip;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ShowDetailsResponse;
import com.talnodor.api.response.TipsResponse;
import com.talnodor.fragment.FragmentRecentMembers;
import com.talnodor.fragment.FragmentShowsDetails;
import com.talnodor.fragment.FragmentTips;
import com.talnodor.slywebradio.R;

import app.ui.MiscUtils;
import app.ui2.AddNewsFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The meaning of target depends on type: 1 AddNewsFragment, 2 FragmentRecentMembers, 3
 * FragmentShowsDetails, any other FragmentTips.
 */
public final class ResponseHandler implements Callback {
   public final int type;
   public final Object target;

   public ResponseHandler(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public void onResponse(Call call, Response result) {
      // Both stay null unless a branch fills them, and a null value is treated as "nothing to
      // show".
      View view = null;
      List list = null;
      switch (this.type) {
         case 1: {
            AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
            AtomicBoolean active = (AtomicBoolean) addNewsFragment.loadingState.payload;
            if (active.get() && addNewsFragment.isAdded()) {
               // raw().isSuccessful means a 2xx status; a 2xx response with a null body still
               // takes the error path below.
               if (result.raw().isSuccessful() && result.body() != null) {
                  BasicResponse response = (BasicResponse) result.body();
                  if (response.isSuccess() && response.getData() != null) {
                     // The uploaded file's "file_url" is stored and the input shows a
                     // confirmation. The early return skips the error handling that follows.
                     addNewsFragment.selectedCategory = (String) ((Map) response.getData()).get("file_url");
                     addNewsFragment.imageInput.setText(addNewsFragment.getString(R.string.image_selected));
                     return;
                  }
               }

               // Reached when the HTTP call failed, the body was null, isSuccess was false or the
               // data was null: the input is cleared and a short snackbar reports the failure.
               addNewsFragment.imageInput.setText("");
               View v = addNewsFragment.getView();
               MiscUtils.showSnackbar(R.string.error_upload_failed, Snackbar.LENGTH_SHORT, v, v);
            }
            return;
         }
         case 2: {
            FragmentRecentMembers members = (FragmentRecentMembers) this.target;
            AtomicBoolean active = (AtomicBoolean) members.disposables.payload;
            if (active.get() && members.isAdded()) {
               // The shimmer stops once the gate passes, whatever the outcome, so loading never
               // stays visible.
               members.shimmerLayout.stopShimmer();
               members.shimmerLayout.setVisibility(View.GONE);
               if (result.raw().isSuccessful() && result.body() != null) {
                  BasicResponse response = (BasicResponse) result.body();
                  if (response.isSuccess()) {
                     // list stays null for any unsuccessful response, so such responses fall into
                     // the empty state just like an empty result.
                     list = (List) response.getData();
                  }
               }

               // For example, a successful response with zero members shows emptyStateView and
               // hides the RecyclerView.
               if (list != null && !list.isEmpty()) {
                  members.membersAdapter.submitList(list);
                  members.recyclerView.setVisibility(View.VISIBLE);
                  members.emptyStateView.setVisibility(View.GONE);
               } else {
                  members.recyclerView.setVisibility(View.GONE);
                  members.emptyStateView.setVisibility(View.VISIBLE);
               }
            }
            return;
         }
         case 3: {
            FragmentShowsDetails details = (FragmentShowsDetails) this.target;
            AtomicBoolean active = (AtomicBoolean) details.subscriptions.payload;
            if (active.get() && details.isAdded()) {
               if (result.raw().isSuccessful() && result.body() != null) {
                  BasicResponse response = (BasicResponse) result.body();
                  // Only the data is checked here, not isSuccess. When the data is null, nothing
                  // on screen changes.
                  if (response.getData() != null) {
                     details.show = ((ShowDetailsResponse) response.getData()).getShow();
                     // These fields are set before loadShowImage and setupTabs run, and a null
                     // description or title becomes an empty string.
                     details.showDescription = FragmentShowsDetails.trimOrEmpty(details.show.getDescription());
                     details.showTitle = FragmentShowsDetails.trimOrEmpty(details.show.getTitre());
                     details.loadShowImage(details.show);
                     details.setupTabs();
                  }
               }
            }
            return;
         }
         default: {
            FragmentTips fragmentTips = (FragmentTips) this.target;
            // The fragment's own list is updated in place rather than replaced.
            ArrayList tips = fragmentTips.tips;
            AtomicBoolean active = (AtomicBoolean) fragmentTips.subscriptions.payload;
            if (active.get() && fragmentTips.isAdded()) {
               if (result.raw().isSuccessful() && result.body() != null) {
                  BasicResponse response = (BasicResponse) result.body();
                  if (response.isSuccess()) {
                     List<Tip> newTips = ((TipsResponse) response.getData()).getTips();
                     // A null or empty tips list leaves the current tips, the button and the
                     // shimmer untouched.
                     if (newTips != null && !newTips.isEmpty()) {
                        tips.clear();
                        tips.addAll(newTips);
                        Collections.shuffle(tips);
                        // A fresh ArrayList is submitted so the adapter holds a list separate from
                        // tips, which the next clear and addAll would otherwise change under it.
                        fragmentTips.tipsAdapter.submitList(new ArrayList<>(tips));
                        fragmentTips.nextButton.setEnabled(true);
                        // The pager may not exist, so it is null-checked before being shown.
                        View tipsPager = fragmentTips.tipsPager;
                        if (tipsPager != null) {
                           tipsPager.setVisibility(View.VISIBLE);
                        }

                        View container = fragmentTips.getView();
                        if (container != null) {
                           // The shimmer is looked up in the fragment's root view, which is null
                           // once the view is gone.
                           view = container.findViewById(R.id.shimmer_tips);
                        }

                        if (view != null) {
                           view.setVisibility(View.GONE);
                        }
                     }
                  }
               }
            }
            return;
         }
      }
   }

   @Override
   public void onFailure(Call call, Throwable throwable) {
      switch (this.type) {
         case 1: {
            AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
            AtomicBoolean active = (AtomicBoolean) addNewsFragment.loadingState.payload;
            if (active.get() && addNewsFragment.isAdded()) {
               // Same user-facing result as a rejected upload in onResponse.
               addNewsFragment.imageInput.setText("");
               View v = addNewsFragment.getView();
               MiscUtils.showSnackbar(R.string.error_upload_failed, Snackbar.LENGTH_SHORT, v, v);
            }
            return;
         }
         case 2: {
            FragmentRecentMembers members = (FragmentRecentMembers) this.target;
            AtomicBoolean active = (AtomicBoolean) members.disposables.payload;
            if (!active.get() || !members.isAdded()) {
               return;
            }

            // A network failure shows the empty state, exactly as an empty or unsuccessful
            // response does.
            members.shimmerLayout.stopShimmer();
            members.shimmerLayout.setVisibility(View.GONE);
            members.recyclerView.setVisibility(View.GONE);
            members.emptyStateView.setVisibility(View.VISIBLE);
            return;
         }
         case 3:
            // A failed show-details request changes nothing on screen.
            break;
         default: {
            FragmentTips fragmentTips = (FragmentTips) this.target;
            AtomicBoolean active = (AtomicBoolean) fragmentTips.subscriptions.payload;
            // Only a log entry is written here, so isAdded is not checked, and no view changes
            // after a failure.
            if (!active.get()) {
               break;
            }
            Log.e("Tips", "Erreur r\u00e9seau", throwable);
            break;
         }
      }

   }

   private void ignoreFailure(Call call, Throwable throwable) {
   }

}
