/*
 * The app's own holder and callback dispatcher. The minified app's shrinker placed this class in
 * the lifecycle package under a short name; its callers name it so, and it holds only app code.
 */
package androidx.lifecycle;

import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.talnodor.api.models.AdminNotificationPrefs;
import com.talnodor.api.models.LegalData;
import com.talnodor.api.models.News;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.api.response.NewsDetailResponse;
import com.talnodor.api.response.VisibilityResponse;
import com.talnodor.fragment.FragmentAdminNotificationSettings;
import com.talnodor.fragment.FragmentConfidentiality;
import com.talnodor.fragment.FragmentNewsDetails;
import com.talnodor.fragment.FragmentPodcastsDetails;
import com.talnodor.slyradiotv.SplashActivity;
import com.talnodor.slywebradio.R;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core2.DateFormatter;
import app.core2.MainThreadExecutor;
import app.network.ApiClient;
import app.ui.NewsPagerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * kind 2 holds the API service in b (the agenda screens read it from there); kind 7 holds the
 * social feed fragment for its timeline adapter. Kinds 3 to 5 are the answers of one screen's
 * request each, kind 8 the splash's getVisiblesFunctions answer. The target given to a kind must be
 * that kind's screen, or the cast throws.
 */
public final class b_2 implements Callback {
    public final int kind;
    public final Object b;
    /** Kind 9 only: the server column of a notification switch and the value sent for it. */
    public final String column;
    public final boolean value;

    public b_2(int kind) {
        this.kind = kind;
        this.b = ApiClient.getService();
        this.column = null;
        this.value = false;
    }

    public b_2(Object target, int kind) {
        this.kind = kind;
        this.b = target;
        this.column = null;
        this.value = false;
    }

    /**
     * Kind 9: the answer to updateNotificationPreferences for one switch of the notifications
     * screen. The switch and its local preference already hold the value; the answer is logged.
     */
    public b_2(Object fragment, String column, boolean value) {
        this.kind = 9;
        this.b = fragment;
        this.column = column;
        this.value = value;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        switch (this.kind) {
            case 3: {
                // Admin notification preferences: the six switches take the stored values while
                // initializing is set, so their listener sends nothing back.
                FragmentAdminNotificationSettings fragment = (FragmentAdminNotificationSettings) this.b;
                if (!((AtomicBoolean) fragment.subscriptions.payload).get()) return;
                BasicResponse body = (BasicResponse) response.body();
                if (response.isSuccessful() && body != null && body.getData() != null && fragment.commentsSwitch != null) {
                    AdminNotificationPrefs prefs = (AdminNotificationPrefs) body.getData();
                    fragment.initializing = true;
                    fragment.commentsSwitch.setChecked(prefs.isNotifyComments());
                    fragment.requestsSwitch.setChecked(prefs.isNotifyRequests());
                    fragment.contactSwitch.setChecked(prefs.isNotifyContact());
                    fragment.newMembersSwitch.setChecked(prefs.isNotifyNewMembers());
                    fragment.moderationSwitch.setChecked(prefs.isNotifyModeration());
                    fragment.dedicationsSwitch.setChecked(prefs.isNotifyDedications());
                }
                fragment.initializing = false;
                fragment.showContent();
                return;
            }
            case 4: {
                // Privacy policy text from the legal data; the text set at construction stays when
                // the answer carries none.
                FragmentConfidentiality fragment = (FragmentConfidentiality) this.b;
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) return;
                BasicResponse body = (BasicResponse) response.body();
                if (response.isSuccessful() && body != null && body.getData() != null) {
                    String policy = ((LegalData) body.getData()).getPrivacyPolicy();
                    if (policy != null && !policy.isEmpty()) {
                        fragment.legalText = policy;
                    }
                }
                FragmentConfidentiality.setHtmlContent(fragment, fragment.legalText);
                return;
            }
            case 5: {
                // News details: fills the header and the article page, then lifts the shimmer
                // no sooner than 800 ms after loading began.
                FragmentNewsDetails fragment = (FragmentNewsDetails) this.b;
                if (!((AtomicBoolean) fragment.stateHelper.payload).get() || !fragment.isAdded()) return;
                BasicResponse body = (BasicResponse) response.body();
                News news = null;
                if (response.isSuccessful() && body != null && body.getData() != null) {
                    news = ((NewsDetailResponse) body.getData()).getNews();
                }
                if (news == null) {
                    if (fragment.titleText != null) fragment.titleText.setText(R.string.impossible_de_charger_l_article);
                } else {
                    fragment.newsTitle = news.getTitle() != null ? news.getTitle() : "";
                    fragment.newsCategory = news.getCategory() != null ? news.getCategory() : "";
                    fragment.newsImageUrl = news.getImage() != null ? news.getImage() : "";
                    fragment.newsLink = news.getWebsiteNewsUrl() != null ? news.getWebsiteNewsUrl() : "";
                    if (fragment.titleText != null) fragment.titleText.setText(fragment.newsTitle);
                    if (fragment.dateText != null) {
                        fragment.dateText.setText(DateFormatter.formatRelativeDate(fragment.requireContext(), news.getCreatedAt()));
                    }
                    if (fragment.viewsText != null) fragment.viewsText.setText(FragmentPodcastsDetails.formatCount(news.getViews()));
                    if (fragment.likesText != null) fragment.likesText.setText(FragmentPodcastsDetails.formatCount(news.getLikes()));
                    if (fragment.sharesText != null) fragment.sharesText.setText(FragmentPodcastsDetails.formatCount(news.getShares()));
                    if (fragment.newsImage != null) {
                        Glide.with(fragment).load(fragment.newsImageUrl)
                                .placeholder(R.drawable.ic_image_placeholder).into(fragment.newsImage);
                    }
                    fragment.pagerAdapter = new NewsPagerAdapter(fragment, fragment.newsId, fragment.newsTitle,
                            news.getContent(), fragment.newsImageUrl);
                    fragment.viewPager.setAdapter(fragment.pagerAdapter);
                    fragment.viewPager.setCurrentItem(fragment.selectedTab, false);
                }
                long delay = Math.max(0, 800L - (System.currentTimeMillis() - fragment.startTime));
                MainThreadExecutor.INSTANCE.postDelayed(() -> {
                    if (fragment.shimmerLayout == null || !fragment.isAdded()) return;
                    fragment.shimmerLayout.stopShimmer();
                    fragment.shimmerLayout.setVisibility(View.GONE);
                    fragment.appBar.setVisibility(View.VISIBLE);
                    fragment.viewPager.setVisibility(View.VISIBLE);
                }, delay);
                return;
            }
            case 8: {
                // The splash's getVisiblesFunctions answer: the switches go to UserPreferences and
                // the social links to the cache the drawer header reads. A failure keeps the last
                // saved values.
                SplashActivity splash = (SplashActivity) this.b;
                BasicResponse body = (BasicResponse) response.body();
                if (response.isSuccessful() && body != null && body.isSuccess() && body.getData() != null) {
                    VisibilityResponse visibility = (VisibilityResponse) body.getData();
                    if (visibility.appConfig != null) {
                        SplashActivity.saveAppConfig(splash, visibility.appConfig);
                    }
                    if (visibility.socialLinks != null) {
                        splash.getSharedPreferences("UserPreferences", 0).edit()
                                .putString("social_links_cache", new Gson().toJson(visibility.socialLinks)).apply();
                    }
                }
                return;
            }
            case 9: {
                BasicResponse body = (BasicResponse) response.body();
                if (response.isSuccessful() && body != null && body.isSuccess()) {
                    android.util.Log.d("NotifPrefs", this.column + " = " + this.value + " synchronisé");
                } else {
                    android.util.Log.w("NotifPrefs", this.column + " non synchronisé (HTTP " + response.code() + ")");
                }
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onFailure(Call call, Throwable t) {
        switch (this.kind) {
            case 3: {
                FragmentAdminNotificationSettings fragment = (FragmentAdminNotificationSettings) this.b;
                if (!((AtomicBoolean) fragment.subscriptions.payload).get()) return;
                fragment.initializing = false;
                fragment.showContent();
                return;
            }
            case 4: {
                FragmentConfidentiality fragment = (FragmentConfidentiality) this.b;
                if (!((AtomicBoolean) fragment.lifecycleHelper.payload).get()) return;
                FragmentConfidentiality.setHtmlContent(fragment, fragment.legalText);
                return;
            }
            case 5: {
                FragmentNewsDetails fragment = (FragmentNewsDetails) this.b;
                if (!((AtomicBoolean) fragment.stateHelper.payload).get() || !fragment.isAdded()) return;
                if (fragment.titleText != null) fragment.titleText.setText(R.string.impossible_de_charger_l_article);
                fragment.shimmerLayout.stopShimmer();
                fragment.shimmerLayout.setVisibility(View.GONE);
                fragment.appBar.setVisibility(View.VISIBLE);
                fragment.viewPager.setVisibility(View.VISIBLE);
                return;
            }
            case 9:
                android.util.Log.w("NotifPrefs", this.column + " non synchronisé", t);
                return;
            default:
                return;
        }
    }
}
