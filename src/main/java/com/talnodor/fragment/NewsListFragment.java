/*
 * Shows a list of news items in a RecyclerView, with a title and an optional header image taken
 * from the fragment arguments. onViewCreated binds the views, builds the adapter and calls
 * loadNews, which fetches news off the main thread and hands the result to callbacks built with
 * this fragment and the category title. While the fragment is resumed, a local broadcast receiver
 * adjusts like counts in the shared news list and redraws the changed row. openNews records an
 * item as read in shared preferences and opens a video or article detail screen, or shows a
 * no-internet prompt when the session is offline.
 */
package com.talnodor.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui2.ListenerAdapter;
import app.ui2.NewsCategoryCallback;
import app.ui2.ResultListener;
import app.ui2.RunnableDispatcher;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.events.DelegatingCallback;
import app.core2.MainThreadExecutor;
import app.ui.listeners.ClickHandler;
import app.util.AppUtils;
import app.network.ApiClient;
import app.network.RadioApiService;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.internal.observers.ConsumerSingleObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.ui3.NoInternetPrompt;
import app.ui3.NewsDetailsAction;
import app.ui3.VideoDetailsArgs;
import app.session.SessionManager;
import app.buffers.ResultHandler;
import app.ui.NewsAdapter2;

import com.talnodor.api.models.News;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

public class NewsListFragment extends Fragment {

    /**
     * setFlag is called when the view is inflated and clearFlag when it is destroyed, so the two
     * calls match the view's lifetime.
     */
    public final ResultHandler lifecycleHelper = new ResultHandler();
    public RadioApiService api;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public String title;
    public NewsAdapter2 adapter;
    /**
     * The receiver finds items here by id and passes each index to the adapter as a row position,
     * so the list order must match the adapter's rows.
     */
    public final ArrayList news = new ArrayList();
    /**
     * Holds the observer from the most recent loadNews call so that onDestroyView can dispose it
     * and no result arrives after the views are gone.
     */
    public ConsumerSingleObserver subscription;
    /**
     * A new receiver is created on each onResume and unregistered in onPause, so like changes are
     * applied only while the fragment is resumed.
     */
    public BroadcastReceiver receiver;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.lifecycleHelper.setFlag();
        return inflater.inflate(R.layout.fragment_recycler_only, container, false);
    }

    @Override
    public final void onDestroyView() {
        this.lifecycleHelper.clearFlag();
        // A null field means loadNews never ran, so there is nothing to dispose.
        ConsumerSingleObserver subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The receiver registered in onResume is removed here, so no broadcasts reach it while the
        // fragment is paused.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(this.receiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Keeps the like counters in sync with changes made on other screens
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ArrayList cachedNews = NewsListFragment.this.news;
                // A missing news_id gives -1, which the check below ignores, and a missing liked
                // flag counts as an unlike.
                int intExtra = intent.getIntExtra("news_id", -1);
                boolean booleanExtra = intent.getBooleanExtra("liked", false);
                if (intExtra != -1) {
                    // Only the first item with a matching id is changed, and the method then
                    // returns.
                    for (int i = 0; i < cachedNews.size(); i++) {
                        News news = (News) cachedNews.get(i);
                        if (news.getId() == intExtra) {
                            if (booleanExtra) {
                                news.setLikes(news.getLikes() + 1);
                            } else {
                                // The count never goes below zero: 0 likes stays 0, while 3
                                // becomes 2.
                                news.setLikes(Math.max(0, news.getLikes() - 1));
                            }
                            // The row is redrawn only when the adapter exists, but the new count
                            // stays in the list either way.
                            if (NewsListFragment.this.adapter != null) {
                                NewsListFragment.this.adapter.notifyItemChanged(i);
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        };
        // Only intents with exactly this action reach the receiver; requireContext means this runs
        // only while the fragment is attached.
        LocalBroadcastManager broadcastHelper = LocalBroadcastManager.getInstance(requireContext());
        broadcastHelper.registerReceiver(this.receiver, new IntentFilter("com.talnodor.NEWS_LIKE_CHANGED"));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The back button is optional in the layout and, when present, gets a ClickHandler bound
        // to this fragment.
        View btnBack = view.findViewById(R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickHandler(this, 6));
        }
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        requireContext();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        this.swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        // Pull-to-refresh is wired only when the layout contains a SwipeRefreshLayout.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new ListenerAdapter(this, 4));
        }

        this.api = ApiClient.getService();
        // The name argument sets both the title shown and the category passed to loadNews; with no
        // arguments or no such key, the default news tab string is used.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            this.title = arguments.getString("name", getString(R.string.show_tab_news));
        } else {
            this.title = getString(R.string.show_tab_news);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_category_title);
        if (tvTitle != null) {
            tvTitle.setText(this.title);
        }
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_category_label);
        if (tvLabel != null) {
            tvLabel.setText(R.string.actualit_s);
        }
        BaseBundle arguments2 = getArguments();
        // headerImg stays an empty string when there are no arguments or no headerImg key.
        String headerImg = "";
        if (arguments2 != null) {
            headerImg = arguments2.getString("headerImg", "");
        }
        ImageView ivHeader = (ImageView) view.findViewById(R.id.iv_category_header);
        if (ivHeader != null) {
            // A blank value hides the header: "  " trims to empty, so the view is set to GONE and
            // Glide is not called.
            if (headerImg != null && !headerImg.trim().isEmpty()) {
                ivHeader.setVisibility(View.VISIBLE);
                ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(this).load(headerImg).centerCrop()).into(ivHeader);
            } else {
                ivHeader.setVisibility(View.GONE);
            }
        }

        // The adapter is attached to the list before the request starts.
        this.adapter = new NewsAdapter2(new ResultListener(this, 5));
        this.recyclerView.setAdapter(this.adapter);

        loadNews(this.title);
    }

    /**
     * Starts one news request and routes its outcome: success goes to a NewsCategoryCallback
     * carrying categoryTitle, failure goes to a DelegatingCallback, and both run on the main
     * thread. The request parameters are fixed, so categoryTitle does not change what the server
     * is asked for.
     */
    public final void loadNews(String categoryTitle) {
        // Request runs on the io scheduler, results are delivered on the main thread
        Single call = this.api
                .getNewsByOrigin("getNews", "1000", "API_KEY_PLACEHOLDER", "news")
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io());
        // Schedulers.from wraps the main-thread executor so the callbacks can touch views.
        Single single = call.observeOn(Schedulers.from(MainThreadExecutor.INSTANCE));

        NewsCategoryCallback categoryCallback = new NewsCategoryCallback(this, categoryTitle);
        DelegatingCallback delegatingCallback = new DelegatingCallback(this, 2);

        // ConsumerSingleObserver takes the success consumer first and the error consumer second;
        // subscribe is what starts the request.
        ConsumerSingleObserver observer = new ConsumerSingleObserver(categoryCallback, delegatingCallback);
        single.subscribe(observer);
        // The field keeps only the newest observer, and onDestroyView disposes that one.
        this.subscription = observer;
    }

    /**
     * Called with the item the user picked; when offline, the item is neither marked read nor
     * opened.
     */
    public final void openNews(News news) {
        // An offline user gets the no-internet prompt instead, and the dispatcher is given the
        // same news item.
        if (!SessionManager.getInstance().connected) {
            NoInternetPrompt.show(requireActivity(), new RunnableDispatcher(0, this, news));
            return;
        }
        // Read state is kept in the news_activity preferences under "read_" plus the id, so id 42
        // is stored as read_42 = true, and apply writes it asynchronously.
        SharedPreferences prefs = requireContext().getSharedPreferences("news_activity", 0);
        int newsId = news.getId();
        prefs.edit().putBoolean("read_" + newsId, true).apply();
        // An isVideo value of exactly 1 opens the video screen with newsId in its argument map,
        // and any other value opens the article screen.
        if (news.getIsVideo() == 1) {
            VideoDetailsArgs videoArgs = new VideoDetailsArgs();
            videoArgs.args.put("newsId", news.getId());
            AppUtils.navigateSafely(requireView(), videoArgs);
            return;
        }
        NewsDetailsAction action = new NewsDetailsAction();
        action.setNewsId(news.getId());
        AppUtils.navigateSafely(requireView(), action);
    }
}
