package app.session;

import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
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
import config.TabConfigurator;
import app.ui2.AddNewsFragment;
import http.ApiCall;
import http.ApiCallback;
import http.CallResult;
import holder.TargetHolder;
import encoding.FileEncoder;
import encoding.ResourceOptions;
import pool.ByteArrayPool;
import exceptions.TokenRefreshException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The meaning of target depends on type: 1 AddNewsFragment, 2 FragmentRecentMembers, 3
 * FragmentShowsDetails, any other FragmentTips; it is a ByteArrayPool for encode and an
 * ArtistClickListener for token failures.
 */
public final class ResponseHandler implements OnFailureListener, ApiCallback, TargetHolder, FileEncoder {
   public final int type;
   public final Object target;

   public ResponseHandler(Object target, int type) {
      this.type = type;
      this.target = target;
   }

   @Override
   public Object getTarget() {
      return this.target;
   }

   @Override
   public void onSuccess(ApiCall call, CallResult result) {
      View view = null;
      List list = null;
      // Every branch touches the UI only while the subscription flag is set and the fragment is
      // added, so late responses after teardown are dropped.
      switch (this.type) {
         case 1: {
            AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
            AtomicBoolean active = (AtomicBoolean) addNewsFragment.subscriptions.active;
            if (active.get() && addNewsFragment.isAdded()) {
               // The image input counts as uploaded only when the response holds a file_url; any
               // other outcome clears it and shows the upload error.
               if (result.response.g() && result.body != null) {
                  BasicResponse response = (BasicResponse) result.body;
                  if (response.isSuccess() && response.getData() != null) {
                     addNewsFragment.selectedCategory = (String) ((Map) response.getData()).get("file_url");
                     addNewsFragment.imageInput.setText(addNewsFragment.getString(R.string.image_selected));
                     return;
                  }
               }

               addNewsFragment.imageInput.setText("");
               View v = addNewsFragment.getView();
               MiscUtils.showSnackbar(R.string.error_upload_failed, Snackbar.LENGTH_SHORT, v, v);
            }
            return;
         }
         case 2: {
            FragmentRecentMembers members = (FragmentRecentMembers) this.target;
            AtomicBoolean active = (AtomicBoolean) members.subscriptions.active;
            if (active.get() && members.isAdded()) {
               // The shimmer is hidden before the result is checked, so it stops even when the
               // request failed.
               members.shimmerLayout.c();
               members.shimmerLayout.setVisibility(View.GONE);
               if (result.response.g() && result.body != null) {
                  BasicResponse response = (BasicResponse) result.body;
                  if (response.isSuccess()) {
                     list = (List) response.getData();
                  }
               }

               // A failed call, a null list and an empty list all show the empty state.
               if (list != null && !list.isEmpty()) {
                  members.membersAdapter.setItems(list);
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
            AtomicBoolean active = (AtomicBoolean) details.subscriptions.active;
            if (active.get() && details.isAdded()) {
               // A failed or empty result leaves the screen as it was; nothing is reset.
               if (result.response.g() && result.body != null) {
                  BasicResponse response = (BasicResponse) result.body;
                  if (response.getData() != null) {
                     details.show = ((ShowDetailsResponse) response.getData()).getShow();
                     details.showDescription = FragmentShowsDetails.trimOrEmpty(details.show.getDescription());
                     details.loadShowImage(details.show);
                     details.setupTabs();
                  }
               }
            }
            return;
         }
         default: {
            FragmentTips fragmentTips = (FragmentTips) this.target;
            ArrayList tips = fragmentTips.tips;
            AtomicBoolean active = (AtomicBoolean) fragmentTips.subscriptions.active;
            if (active.get() && fragmentTips.isAdded()) {
               if (result.response.g() && result.body != null) {
                  BasicResponse response = (BasicResponse) result.body;
                  if (response.isSuccess()) {
                     List<Tip> newTips = ((TipsResponse) response.getData()).getTips();
                     // An empty list keeps the previous tips and leaves the shimmer visible.
                     if (newTips != null && !newTips.isEmpty()) {
                        tips.clear();
                        tips.addAll(newTips);
                        Collections.shuffle(tips);
                        // The adapter gets a copy, so clearing tips on a later response leaves the
                        // displayed list untouched.
                        fragmentTips.tipsAdapter.setItems(new ArrayList<>(tips));
                        fragmentTips.nextButton.setEnabled(true);
                        View tipsPager = fragmentTips.tipsPager;
                        if (tipsPager != null) {
                           tipsPager.setVisibility(View.VISIBLE);
                        }

                        View container = fragmentTips.shimmerContainer;
                        if (container != null) {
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
   public void onFailure(ApiCall call, Throwable throwable) {
      // Upload failure clears the input as on success-path errors; members show the empty state;
      // show details ignore failures; tips only log.
      switch (this.type) {
         case 1: {
            AddNewsFragment addNewsFragment = (AddNewsFragment) this.target;
            AtomicBoolean active = (AtomicBoolean) addNewsFragment.subscriptions.active;
            if (active.get() && addNewsFragment.isAdded()) {
               addNewsFragment.imageInput.setText("");
               View v = addNewsFragment.getView();
               MiscUtils.showSnackbar(R.string.error_upload_failed, Snackbar.LENGTH_SHORT, v, v);
            }
            return;
         }
         case 2: {
            FragmentRecentMembers members = (FragmentRecentMembers) this.target;
            AtomicBoolean active = (AtomicBoolean) members.subscriptions.active;
            if (!active.get() || !members.isAdded()) {
               return;
            }

            members.shimmerLayout.c();
            members.shimmerLayout.setVisibility(View.GONE);
            members.recyclerView.setVisibility(View.GONE);
            members.emptyStateView.setVisibility(View.VISIBLE);
            return;
         }
         case 3:
            break;
         default: {
            FragmentTips fragmentTips = (FragmentTips) this.target;
            AtomicBoolean active = (AtomicBoolean) fragmentTips.subscriptions.active;
            if (!active.get()) {
               break;
            }
            Log.e("Tips", "Erreur r\u00e9seau", throwable);
            break;
         }
      }

   }

   @Override
   public void onFailure(Exception exception) {
      // Only token refresh failures are handled; other exceptions are ignored.
      if (exception instanceof TokenRefreshException) {
         TokenRefresher.logger.e("Failure to refresh token; scheduling refresh after failure");
         TokenRefresher refresher = (TokenRefresher) ((ArtistClickListener) this.target).refresher;
         long delay = refresher.retryDelaySeconds;
         long nextDelay;
         // Doubles the retry delay up to 960 seconds, otherwise restarts at 30 seconds
         if ((int)delay != 30 && (int)delay != 60 && (int)delay != 120 && (int)delay != 240 && (int)delay != 480) {
            if ((int)delay != 960) {
               nextDelay = 30L;
            } else {
               nextDelay = 960L;
            }
         } else {
            nextDelay = delay * (long)2;
         }

         refresher.retryDelaySeconds = nextDelay;
         long now = System.currentTimeMillis();
         // For example, a 240 s delay becomes 480, so expiry is now plus 480000 ms.
         refresher.expirationTime = now + refresher.retryDelaySeconds * 1000L;
         TokenRefresher.logger.e(TabConfigurator.formatTimestamp(refresher.expirationTime, "Scheduling refresh for "));
         // The same delay drives both the logged expiry time and the posted retry.
         refresher.handler.postDelayed(refresher.refreshRunnable, refresher.retryDelaySeconds * 1000L);
      }

   }

   @Override
   public boolean encode(Object inputStream, File file, ResourceOptions options) {
      boolean success = false;
      ByteArrayPool pool = (ByteArrayPool) this.target;
      byte[] buffer = pool.get(65536, byte[].class);
      OutputStream outputStream = null;
      try {
         outputStream = new FileOutputStream(file);
         int length;
         while ((length = ((InputStream) inputStream).read(buffer)) != -1) {
            outputStream.write(buffer, 0, length);
         }
         outputStream.close();
         success = true;
      } catch (IOException e) {
         // Ignore
      } finally {
         if (outputStream != null) {
            try {
               outputStream.close();
            } catch (IOException e) {
               // Ignore
            }
         }
         // The buffer goes back to the pool in every case, including a failed open.
         pool.put(buffer);
      }
      return success;
   }

   private void ignoreFailure(ApiCall call, Throwable throwable) {
   }

}
