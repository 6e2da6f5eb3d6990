/*
 * Routes Retrofit replies to one of several screens, picked by kind: 0 for adding a feed entry, 1
 * for loading video details, 2 for the pinned messages panel and 5 for a private-chat reaction.
 * Any other value goes to a private-chat branch that hides the upload progress bar, so kinds 3 and
 * 4 land there too. onResponse and onFailure use the same kinds, and nearly every branch first
 * checks that its screen is still alive before touching views.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.talnodor.api.models.ChatMessage;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.ChatMessagesResponse;
import com.talnodor.api.response.NewsDetailResponse;
import com.talnodor.fragment.FragmentVideoDetails;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.MainThreadExecutor;
import app.core2.Notifier;
import app.ui.MiscUtils;
import app.ui.NewsPagerAdapter;
import app.util2.ParcelHelper;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Regroupe plusieurs callbacks de requêtes réseau, choisis selon le type.
 */
public final class ResponseCallback implements Callback {

    /**
     * Selects the branch; target must be of the type that branch casts to, or a ClassCastException
     * is thrown.
     */
    public final int kind;
    public final Object target;

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onResponse(Call call, Response result) {
        switch (kind) {
            case 0: {
                AddFeedFragment fragment = (AddFeedFragment) target;
                // The view-scope flag and isAdded gate the update, so a reply that arrives after
                // the view is gone is dropped.
                if (!((AtomicBoolean) fragment.viewScope.payload).get() || !fragment.isAdded()) return;
                // Sending is cleared before the outcome is known, so the form is usable again
                // after success and failure alike.
                fragment.setSending(false);

                // Success needs a 2xx status, a non-null body and isSuccess true; any other reply
                // shows the send-failed snackbar.
                if (result.isSuccessful() && result.body() != null && ((BasicResponse<Void>) result.body()).isSuccess()) {
                    fragment.requireView().performHapticFeedback(android.view.HapticFeedbackConstants.CONFIRM);
                    View view = fragment.requireView();
                    MiscUtils.showSnackbar(R.string.success_content_added, -1, view, view);
                    if (fragment.contentInput != null) fragment.contentInput.setText("");
                    if (fragment.mediaInput != null) fragment.mediaInput.setText("");
                    // The inputs and pendingText are cleared together, which resets the draft
                    // after a successful post.
                    fragment.pendingText = "";
                } else {
                    View view = fragment.requireView();
                    MiscUtils.showSnackbar(R.string.error_send_failed, 0, view, view);
                }
                return;
            }
            case 1: {
                final FragmentVideoDetails fragment = (FragmentVideoDetails) target;
                // A detached fragment does not return here; it falls through to the delayed action
                // below.
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) return;

                final News news;
                // A failed status, a missing body or missing data leaves news null, which takes
                // the same path as a detached fragment.
                if (!fragment.isAdded() || !result.isSuccessful() || result.body() == null) {
                    news = null;
                } else {
                    final BasicResponse<NewsDetailResponse> response = (BasicResponse<NewsDetailResponse>) result.body();
                    final NewsDetailResponse data = (NewsDetailResponse) response.getData();
                    news = (data != null) ? data.getNews() : null;
                }

                final Context ctx = fragment.getContext();
                if (!fragment.isAdded() || ctx == null || news == null) {
                    // The delayed action runs no sooner than 800 ms after openTimeMillis. A reply
                    // 300 ms after opening waits 500 ms more, and one after 1000 ms runs at once
                    // because max clamps the wait to 0.
                    long elapsed = System.currentTimeMillis() - fragment.openTimeMillis;
                    long remaining = Math.max(0, 800 - elapsed);
                    MainThreadExecutor.INSTANCE.postDelayed(new DelayedAction(fragment, 0), remaining);
                    return;
                }

                // The four content fields are filled from the news item and then reused for the
                // title, thumbnail, play button and pager adapter below.
                fragment.contentType = news.getTitle();
                fragment.contentCategory = news.getContent();
                fragment.contentDate = news.getFeaturedImage();
                fragment.contentLink = news.getVideoUrl();

                fragment.titleView.setText(fragment.contentType);
                fragment.viewsCountView.setText(String.valueOf(news.getViews()));
                fragment.likesCountView.setText(String.valueOf(news.getLikes()));
                fragment.sharesCountView.setText(String.valueOf(news.getShares()));

                // An empty image URL loads the bundled drawable instead, so Glide always gets a
                // model.
                Object thumbModel = TextUtils.isEmpty(fragment.contentDate)
                        ? Integer.valueOf(R.drawable.dem_image)
                        : fragment.contentDate;

                com.bumptech.glide.Glide.with(fragment)
                        .load(thumbModel)
                        .placeholder(R.drawable.dem_image)
                        .into(fragment.thumbnailView);

                // The play button shows only when a video URL is present.
                fragment.playButton.setVisibility(
                        TextUtils.isEmpty(fragment.contentLink) ? View.GONE : View.VISIBLE
                );

                // A new pager adapter is built on each reply, so its pages use the freshly loaded
                // values.
                fragment.pagerAdapter = new NewsPagerAdapter(
                        fragment,
                        fragment.newsId,
                        fragment.contentType,
                        fragment.contentCategory,
                        fragment.contentDate);
                fragment.viewPager.setAdapter(fragment.pagerAdapter);

                SharedPreferences favPrefs = ctx.getSharedPreferences("fav_news_prefs", Context.MODE_PRIVATE);
                // Favourite state is read locally from fav_news_prefs under fav_ plus the news id,
                // for example fav_42, and defaults to false.
                boolean isFav = favPrefs.getBoolean("fav_" + fragment.newsId, false);
                fragment.favoriteButton.setImageResource(
                        isFav ? R.drawable.ic_favorite : R.drawable.ic_favorite_border
                );
                ParcelHelper.setFavoriteStateDescription(fragment.favoriteButton, isFav);
                fragment.favoriteButton.setTag(isFav);

                int commentsCount = news.getCommentCount();
                TabLayout tl = fragment.tabLayout;
                if (tl != null && tl.getTabCount() >= 2) {
                    // The comment count is applied in a posted task, and only when the tab layout
                    // exists with at least two tabs.
                    tl.post(new TabColorTask(fragment, commentsCount));
                }

                // A successful load waits out the same 800 ms minimum before the delayed action.
                long elapsed = System.currentTimeMillis() - fragment.openTimeMillis;
                long remaining = Math.max(0, 800 - elapsed);
                MainThreadExecutor.INSTANCE.postDelayed(new DelayedAction(fragment, 0), remaining);
                return;
            }
            case 2: {
                // The pinned messages panel: only pinned messages are listed, and an empty result
                // or a failed reply shows the panel's empty state.
                PinnedMessagesFragment fragment = (PinnedMessagesFragment) target;
                if (!((AtomicBoolean) fragment.subscriptions.payload).get() || !fragment.isAdded()) return;
                ChatMessagesResponse body = (ChatMessagesResponse) result.body();
                ArrayList<ChatMessage> pinned = new ArrayList<>();
                // A failed status, a null body or a null chat list leaves the list empty, so the
                // empty state is shown.
                if (result.isSuccessful() && body != null && body.getChat() != null) {
                    for (ChatMessage message : body.getChat()) {
                        if (message.isPinned()) {
                            pinned.add(message);
                        }
                    }
                }
                if (pinned.isEmpty()) {
                    PinnedMessagesFragment.showEmptyState(fragment);
                    return;
                }
                // Each empty-state view is hidden before the list is shown.
                fragment.emptyIcon.setVisibility(View.GONE);
                fragment.emptyTitle.setVisibility(View.GONE);
                fragment.emptyMessage.setVisibility(View.GONE);
                fragment.messagesList.setVisibility(View.VISIBLE);
                fragment.pinnedAdapter.submitList(pinned);
                return;
            }
            case 5: {
                // A private-message reaction: the list already shows it, so only a refusal is
                // reported, and the messages are reloaded to drop the local reaction.
                PrivateChatActivity activity = (PrivateChatActivity) target;
                // A finishing or destroyed activity gets neither a reload nor an error.
                if (activity.isFinishing() || activity.isDestroyed() || result.isSuccessful()) return;
                activity.loadMessages();
                Notifier.showError(activity, activity.getString(R.string.impossible_d_ajouter_la_r_action));
                return;
            }
            default: {
                // The upload progress bar is hidden whatever the outcome; then a success reloads
                // the messages and anything else shows the delete error.
                PrivateChatActivity activity = (PrivateChatActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (activity.uploadProgressBar != null) {
                    activity.uploadProgressBar.setVisibility(View.GONE);
                }
                if (result.isSuccessful()) {
                    activity.loadMessages();
                } else {
                    Notifier.showError(activity, activity.getString(R.string.chat_error_delete));
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Throwable error) {
        switch (kind) {
            case 0: {
                AddFeedFragment fragment = (AddFeedFragment) target;
                if (!((AtomicBoolean) fragment.viewScope.payload).get() || !fragment.isAdded()) return;
                // A network failure also clears sending, but it shows the network error rather
                // than the send-failed message.
                fragment.setSending(false);
                View view = fragment.requireView();
                MiscUtils.showSnackbar(R.string.error_network, 0, view, view);
                return;
            }
            case 1: {
                FragmentVideoDetails fragment = (FragmentVideoDetails) target;
                // In this branch a detached fragment does return, unlike in onResponse, so the
                // delayed action is not posted.
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get() || !fragment.isAdded()) return;
                String errorMsg = fragment.getString(R.string.vid_o_introuvable);
                // The title shows the not-found message when its view exists.
                if (fragment.titleView != null) fragment.titleView.setText(errorMsg);
                long elapsed = System.currentTimeMillis() - fragment.openTimeMillis;
                long remaining = Math.max(0, 800 - elapsed);
                // The same 800 ms minimum as in onResponse.
                MainThreadExecutor.INSTANCE.postDelayed(new DelayedAction(fragment, 0), remaining);
                return;
            }
            case 2: {
                PinnedMessagesFragment fragment = (PinnedMessagesFragment) target;
                // A failure shows the empty state, the same as a reply with no pinned messages.
                if (((AtomicBoolean) fragment.subscriptions.payload).get() && fragment.isAdded()) {
                    PinnedMessagesFragment.showEmptyState(fragment);
                }
                return;
            }
            case 5: {
                PrivateChatActivity activity = (PrivateChatActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                // A failed call is handled like a refusal: the messages are reloaded to drop the
                // local reaction, and the error is reported.
                activity.loadMessages();
                Notifier.showError(activity, activity.getString(R.string.impossible_d_ajouter_la_r_action));
                return;
            }
            default: {
                PrivateChatActivity activity = (PrivateChatActivity) target;
                if (activity.isFinishing() || activity.isDestroyed()) return;
                if (activity.uploadProgressBar != null) {
                    activity.uploadProgressBar.setVisibility(View.GONE);
                }
                // A network failure reports the generic network error instead of the delete error.
                Notifier.showError(activity, activity.getString(R.string.erreur_r_seau));
            }
        }
    }
}
