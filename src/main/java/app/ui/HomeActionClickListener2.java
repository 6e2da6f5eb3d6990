/*
 * Dispatches a click to one of six home-screen actions chosen by kind, with subject and payload
 * cast per branch. Kind 0 forwards a category tile to its adapter's listener, and kind 1 logs a
 * share event and then shares a news item, falling back to a plain text chooser. Kind 2 opens
 * message actions in a private chat, and kind 3 navigates to contact tabs in a given mode. Kind 4
 * launches an image picker, and any other kind navigates to the contact messages screen. Both of
 * these last two branches dismiss their bottom sheet after acting.
 */
package app.ui;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.talnodor.api.models.CategoryTile;
import com.talnodor.api.models.News;
import com.talnodor.api.models.PrivateMessage;
import com.talnodor.fragment.FragmentContact;
import com.talnodor.fragment.HomeFragment;
import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import app.core2.ConfigManager;
import app.tracking.Tracker;
import app.ui2.ContactTabsArgs;
import app.ui2.DispatchRunnable2;
import app.ui3.BaseActivity;
import app.util.AppUtils;
import sharing.ShareHelper;

import java.util.HashMap;

import okhttp3.OkHttpClient;

public final class HomeActionClickListener2 implements View.OnClickListener {
    /**
     * Picks the branch in onClick; any value other than 0 to 4 runs the default branch.
     */
    public final int kind;
    public final Object subject;
    public final Object payload;

    public HomeActionClickListener2(int kind, Object obj, Object obj2) {
        this.kind = kind;
        this.subject = obj;
        this.payload = obj2;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                CategoryTileAdapter categoryTileAdapter = (CategoryTileAdapter) this.subject;
                CategoryTile categoryTile = (CategoryTile) payload;
                // The adapter's listener must be set, since it is called without a null check.
                categoryTileAdapter.listener.onTileClick(categoryTile);
                break;
            }

            case 1: {
                NewsSliderAdapter newsSliderAdapter = (NewsSliderAdapter) this.subject;
                News news = (News) this.payload;
                Context context = v.getContext();
                // The adapter's shareSubject is passed to sendEvent right after the event name
                // "share".
                String shareMethod = newsSliderAdapter.shareSubject;
                String key2 = "news_id";
                String id = String.valueOf(news.getId());
                String key3 = "news_title";
                String title = news.getTitle();
                String key4 = "source";
                String value4 = "home_fragment";
                // Tracker.mapOf takes alternating keys and values; here three pairs: the news id
                // as text, the title, and the source "home_fragment".
                HashMap params = Tracker.mapOf(key2, id, key3, title, key4, value4);
                // The event is sent before sharing, so it is logged even when the share itself
                // fails.
                Tracker.getInstance().sendEvent(null, "share", shareMethod, params);
                // Any exception from ShareHelper falls through to the plain text chooser built
                // below.
                try {
                    ShareHelper.shareNews(context, news.getTitle(), news.getId(), news.getWebsiteNewsUrl());
                } catch (Exception e) {
                    // Fall back to a plain text share intent
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    String type = "text/plain";
                    shareIntent.setType(type);
                    int shareLabelResId = newsSliderAdapter.shareLabelRes;
                    // A zero label resource sets no text extra, so the chooser opens with no share
                    // text.
                    if (shareLabelResId != 0) {
                        Integer newsId = news.getId();
                        ConfigManager config = ConfigManager.getInstance();
                        String appLink = null;
                        // The configured package URL is used only when the config is loaded and
                        // the value is non-empty; otherwise the fixed store link below is used.
                        if (config.config != null) {
                            appLink = ConfigManager.getInstance().config.packageUrl;
                        }
                        String link = appLink;
                        if (link == null || link.isEmpty()) {
                            link = "https://play.google.com/store/apps/details?id=com.example.radio";
                        }
                        // The label is formatted with the news id and the link as its two
                        // arguments; for example a format "News %1$d: %2$s" with id 42 and link L
                        // gives "News 42: L".
                        String extraText = context.getString(shareLabelResId, newsId, link);
                        shareIntent.putExtra("android.intent.extra.TEXT", extraText);
                    }
                    String chooserTitle2 = context.getString(R.string.share);
                    Intent chooser = Intent.createChooser(shareIntent, chooserTitle2);
                    context.startActivity(chooser);
                }
                break;
            }

            case 2: {
                MessageAdapter.ReceivedVideoHolder receivedVideoHolder = (MessageAdapter.ReceivedVideoHolder) this.subject;
                PrivateMessage privateMessage = (PrivateMessage) this.payload;
                PrivateChatActivity privateChatActivity = receivedVideoHolder.chatActivity;
                // A holder without a chat activity ignores the click.
                if ((privateChatActivity) != null) {
                    privateChatActivity.showMessageActions(privateMessage);
                }
                break;
            }

            case 3: {
                FragmentContact contactFragment = (FragmentContact) this.subject;
                String mode = (String) this.payload;
                v.performHapticFeedback(1);
                ContactTabsArgs args = new ContactTabsArgs();
                args.arguments.put("mode", mode);
                // navigateSafely returns false when navigation did not happen; then, inside a
                // BaseActivity, an error is shown with a retry runnable carrying the same view and
                // arguments.
                boolean navSuccess = AppUtils.navigateSafely(v, args);
                if (!navSuccess) {
                    boolean isActivityInstance = contactFragment.requireActivity() instanceof BaseActivity;
                    if (isActivityInstance) {
                        BaseActivity baseActivity = (BaseActivity) (contactFragment.requireActivity());
                        DispatchRunnable2 retryRunnable = new DispatchRunnable2(3, v, args);
                        baseActivity.showNavigationError(retryRunnable);
                    }
                }
                // The live tab is highlighted whether or not navigation succeeded.
                boolean isMainActivityVisible = contactFragment.requireActivity() instanceof MainActivity;
                if (isMainActivityVisible) {
                    MainActivity activity = (MainActivity) (contactFragment.requireActivity());
                    activity.highlightLiveTab();
                }
                break;
            }

            case 4: {
                HomeFragment homeFragment = (HomeFragment) this.subject;
                BottomSheetDialog bottomSheet = (BottomSheetDialog) this.payload;
                String mimeType = "image/*";
                // The fragment's launcher is started with an image MIME filter, then the sheet is
                // dismissed.
                homeFragment.loginLauncher.launch(mimeType);
                bottomSheet.dismiss();
                break;
            }

            default: {
                MainActivity mainActivity = (MainActivity) this.subject;
                BottomSheetDialog bottomSheet = (BottomSheetDialog) this.payload;
                OkHttpClient client = MainActivity.httpClient;
                BaseActivity baseActivity = mainActivity;

                // A navigation failure is only logged, and the sheet is dismissed either way.
                try {
                    baseActivity.navController.navigate(R.id.fragmentContactMessages, null, null);
                } catch (Exception e) {
                    String tag = "Nav";
                    String message = "Impossible d'ouvrir fragmentContactMessages";
                    Throwable throwable = e;
                    Log.e(tag, message, throwable);
                }

                bottomSheet.dismiss();
                break;
            }
        }
    }
}
