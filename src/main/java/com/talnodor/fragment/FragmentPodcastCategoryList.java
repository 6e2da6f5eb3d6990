/*
 * Lists the podcasts of one category under a header built from the fragment's arguments: a title,
 * an HTML description card with tappable links, and a subscribe button shown only for a positive
 * numeric category id. onViewCreated wires the views, installs an anonymous PodcastRowAdapter over
 * the podcasts list, then enqueues the category request, whose response goes to a
 * ResponseDispatcher. Between onStart and onStop a local broadcast receiver feeds player state
 * into the adapter, so the row whose audio is playing shows a pause icon. Rows slide in on their
 * first bind, and lastAnimatedPosition records how far down that has happened.
 */
package com.talnodor.fragment;

import app.ui.ClickRouter;
import app.ui.ItemClickListener;
import app.ui.PodcastRowAdapter;
import app.ui2.ActionCallback;
import app.ui2.ClickDispatcher2;
import app.ui2.ClickDispatcher4;
import app.ui2.ResponseDispatcher;
import app.core2.MainThreadHandler;
import app.core2.SubscriptionSync;
import app.buffers.ResultHandler;
import app.library.RadioStation;
import app.network.ApiClient;
import app.network.RadioApiService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.icu.text.CompactDecimalFormat;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.datepicker.x_2;
import com.talnodor.api.models.Podcast;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Objects;

public class FragmentPodcastCategoryList extends androidx.fragment.app.Fragment {

    /**
     * Bundle keys read in onViewCreated. The id is also parsed as an integer to decide whether the
     * subscribe button is set up.
     */
    public static final String ARG_CATEGORY_ID = "id";
    public static final String ARG_CATEGORY_NAME = "name";
    public static final String ARG_CATEGORY_DESCRIPTION = "description";

    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public PodcastRowAdapter adapter;
    public RadioApiService apiService;
    /**
     * Its flag is set in onCreateView and cleared in onDestroyView, so it brackets the lifetime of
     * the view.
     */
    public final ResultHandler disposables = new ResultHandler();
    /**
     * Handed to the adapter at construction. Bound rows are read from a list of this name by
     * position.
     */
    public final ArrayList<Podcast> podcasts = new ArrayList<>();

    /**
     * Starts at -1 so that position 0 counts as new on its first bind. The stored value only
     * grows, so rows scrolled back into view do not animate again.
     */
    public int lastAnimatedPosition = -1;

    public String categoryId;
    public com.google.android.material.button.MaterialButton subscribeButton;
    public View badgeEpisodeCount;
    public TextView episodeCountText;
    public View addAllButton;

    public final MainThreadHandler handler = new MainThreadHandler();
    public boolean isRegistered = false;

    /**
     * Tells the two actions apart by getAction(). A progress broadcast pushes the current URI and
     * play state into the adapter, while an excerpt broadcast only clears the selection when it
     * reports that playback stopped. Broadcasts that arrive before the adapter exists are dropped.
     */
    public final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context c, Intent i) {
            if (adapter == null) return;

            if ("player.PROGRESS".equals(i.getAction())) {
                // Missing extras read as not playing and a null URI.
                boolean playing = i.getBooleanExtra("extra_is_play", false);
                String uri = i.getStringExtra("extra_current_uri");

                // Sincronizar estado visual en el adapter
                adapter.updateSelection(uri, playing);

            } else if ("com.talnodor.UPDATE_EXCERPT_UI".equals(i.getAction())) {
                // A true isPlaying leaves the adapter unchanged. Only a stop clears the
                // highlighted row.
                boolean state = i.getBooleanExtra("isPlaying", false);
                if (!state) {
                    adapter.updateSelection(null, false); // limpiar selección al detenerse
                }
            }
        }
    };

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        disposables.setFlag();
        // attachToRoot is false because the fragment attaches the returned view itself.
        return inflater.inflate(com.talnodor.slywebradio.R.layout.fragment_recycler_only, container, false);

    }

    @Override
    public void onDestroyView() {
        // Clears the flag set in onCreateView before the base class tears the view down.
        disposables.clearFlag();
        super.onDestroyView();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registration is skipped when getContext() returns null, and Q() checks the same condition before
        // unregistering.
        if (getContext() != null) {
            // One filter carries both actions that the receiver distinguishes.
            android.content.IntentFilter filter = new android.content.IntentFilter("player.PROGRESS");
            filter.addAction("com.talnodor.UPDATE_EXCERPT_UI");
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).registerReceiver(progressReceiver, filter);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (getContext() != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(progressReceiver);
        }
        // A null token drops every pending callback and message on this handler, so nothing queued
        // earlier runs after the fragment stops.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        View btnBack = v.findViewById(com.talnodor.slywebradio.R.id.btn_back);
        if (btnBack != null) {
            btnBack.setOnClickListener(new ClickDispatcher2(this, 4));
        }

        recyclerView = v.findViewById(com.talnodor.slywebradio.R.id.recycler);
        // Throws IllegalStateException here if the fragment is not attached, before any
        // context-dependent setup runs.
        requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));

        swipeRefreshLayout = v.findViewById(com.talnodor.slywebradio.R.id.swipeRefresh);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(new ActionCallback(this, 3));
        }

        apiService = ApiClient.getService();

        Bundle args = getArguments();
        // Bundle.getString with a default also returns the default when the key maps to null.
        // Missing arguments therefore give an empty id, the default title string and an empty
        // description.
        String id = args != null ? args.getString(ARG_CATEGORY_ID, "") : "";
        String name = getString(com.talnodor.slywebradio.R.string.default_podcasts_title);
        if (args != null) name = args.getString(ARG_CATEGORY_NAME, name);
        String desc = args != null ? args.getString(ARG_CATEGORY_DESCRIPTION, "") : "";

        // Kept for the subscribe button logic below.
        categoryId = id;

        TextView title = v.findViewById(com.talnodor.slywebradio.R.id.tv_category_title);
        if (title != null) title.setText(name);

        badgeEpisodeCount = v.findViewById(com.talnodor.slywebradio.R.id.badge_episode_count);
        episodeCountText = v.findViewById(com.talnodor.slywebradio.R.id.tv_episode_count);

        // Configurar el botón "Añadir todos" a playlist
        addAllButton = v.findViewById(com.talnodor.slywebradio.R.id.btn_add_all_to_playlist);
        if (addAllButton != null) {
            addAllButton.setOnClickListener(new ClickDispatcher4(this, 6));
        }

        // Configurar el botón de suscripciones
        subscribeButton = v.findViewById(com.talnodor.slywebradio.R.id.btn_subscribe_series);
        if (subscribeButton != null) {
            // A failed parse, for example of an empty or non-numeric id, leaves -1.
            // NumberFormatException is a RuntimeException, so it is swallowed here.
            int catIdInt = -1;
            try {
                catIdInt = Integer.parseInt(categoryId);
            } catch (RuntimeException ignore) {}

            // Solo mostrar el botón si tenemos un categoryId válido
            if (catIdInt > 0) {
                // The button only becomes visible for ids above zero. For "0", "" or text the
                // button keeps whatever visibility the layout gives it and gets no listener. The
                // second parse below cannot throw because the same string already parsed.
                subscribeButton.setVisibility(View.VISIBLE);

                // Verificar estado de suscripción
                boolean isSubscribed = SubscriptionSync.isSubscribed(requireContext(),
                        Integer.parseInt(categoryId));
                updateSubscribeButton(isSubscribed);

                // Configurar listener para clicks
                subscribeButton.setOnClickListener(new x_2(this, 4));
            }
        }

        View cardDescription = v.findViewById(com.talnodor.slywebradio.R.id.card_category_description);
        TextView descText = v.findViewById(com.talnodor.slywebradio.R.id.tv_category_description);

        if (cardDescription != null && descText != null) {
            // A null, empty or whitespace-only description hides the whole card.
            if (desc != null && !desc.trim().isEmpty()) {
                descText.setText(Html.fromHtml(desc, Html.FROM_HTML_MODE_LEGACY));
                // One shared movement method is created lazily in a static field and reused by
                // every instance of this screen.
                if (ClickableLinkMovementMethod.instance == null) {
                    ClickableLinkMovementMethod.instance = new ClickableLinkMovementMethod();
                }
                descText.setMovementMethod(ClickableLinkMovementMethod.instance); // Permite clicks en enlaces
                cardDescription.setVisibility(View.VISIBLE);
            } else {
                cardDescription.setVisibility(View.GONE);
            }
        }

        // The anonymous subclass replaces row binding. It sets the cover, title, trimmed
        // plain-text description, duration, play count, play/pause icon and click listeners, then
        // runs the entry animation once per new position.
        adapter = new PodcastRowAdapter(requireContext(), podcasts, new CategoryPodcastHolder()) {
            @Override
            public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
                PodcastRowAdapter.PodcastRowViewHolder holder = (PodcastRowAdapter.PodcastRowViewHolder) viewHolder;
                Podcast podcast = (Podcast) podcasts.get(position);
                Context ctx = context;
                // The same placeholder drawable shows while loading and on error. thumbnail(0.2F)
                // first shows a 20%-size load of the same image.
                com.bumptech.glide.RequestBuilder request = ((com.bumptech.glide.RequestBuilder) ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(ctx)
                        .load(podcast.getImageUrl()).placeholder(com.talnodor.slywebradio.R.drawable.placeholder_podcast_vertical))
                        .error(com.talnodor.slywebradio.R.drawable.placeholder_podcast_vertical)).thumbnail(0.2F);
                request.into(holder.cover);

                String podcastTitle = podcast.getTitle();
                // A null or empty title falls back to the untitled string.
                holder.title.setText(TextUtils.isEmpty(podcastTitle)
                        ? ctx.getString(com.talnodor.slywebradio.R.string.podcast_untitled) : podcastTitle);

                // Descripción en texto plano, recortada a 180 caracteres
                String description = podcast.getDescription();
                if (!TextUtils.isEmpty(description)) {
                    // Converting HTML to text first means the length cap below counts visible
                    // characters, not markup.
                    description = Html.fromHtml(description, Html.FROM_HTML_MODE_LEGACY).toString().trim();
                }
                // Longer than 180 characters keeps the first 177 plus an ellipsis, so a
                // 200-character text becomes 178 characters. Exactly 180 is left whole.
                if (!TextUtils.isEmpty(description) && description.length() > 180) {
                    description = description.substring(0, 177) + "\u2026";
                }
                holder.description.setText(TextUtils.isEmpty(description) ? "" : description);

                int durationSeconds = podcast.getDurationSeconds();
                long listenCount = podcast.getListenCount();
                // A zero or negative duration hides the field.
                if (durationSeconds > 0) {
                    holder.duration.setVisibility(View.VISIBLE);
                    int seconds = durationSeconds >= 0 ? durationSeconds : 0;
                    // Worked through: 3725 s gives hours 1 and minutes 2, so the hours string is
                    // used. 125 s gives hours 0, and formatElapsedTime shows 02:05.
                    int hours = seconds / 3600;
                    int minutes = seconds % 3600 / 60;
                    holder.duration.setText(hours > 0
                            ? ctx.getString(com.talnodor.slywebradio.R.string.podcast_duration_hours, hours, minutes)
                            : DateUtils.formatElapsedTime(seconds));
                } else {
                    holder.duration.setVisibility(View.GONE);
                }

                // Negative counts are shown as zero.
                if (listenCount < 0L) {
                    listenCount = 0L;
                }
                // Below 1000 the full localized number is shown. From 1000 up the short compact
                // style is used, for example 1500 as 1.5K in English locales.
                String formattedCount = listenCount < 1000L
                        ? NumberFormat.getInstance(Locale.getDefault()).format(listenCount)
                        : CompactDecimalFormat.getInstance(Locale.getDefault(), CompactDecimalFormat.CompactStyle.SHORT)
                        .format(listenCount);
                // The plural form is chosen from the count cast to int, while the shown text comes
                // from the formatted long.
                holder.plays.setText(ctx.getResources().getQuantityString(
                        com.talnodor.slywebradio.R.plurals.podcast_stat_plays, (int) listenCount, formattedCount));

                // Pause is shown only when the adapter's selected flag is set and this row's
                // normalized audio URL equals the adapter's currentUrl. Both values are adapter
                // state that updateSelection feeds.
                holder.playButton.setIconResource(selected && Objects.equals(RadioStation.normalizeUrl(podcast.getAudioUrl()), currentUrl)
                        ? com.talnodor.slywebradio.R.drawable.ic_pause
                        : com.talnodor.slywebradio.R.drawable.ic_play);
                holder.playButton.setOnClickListener(new ClickRouter(1, this, holder));
                holder.itemView.setOnClickListener(new ItemClickListener(1, this, holder));

                // Animar solo las filas que aparecen por primera vez
                int adapterPosition = holder.getAdapterPosition();
                FragmentPodcastCategoryList fragment = FragmentPodcastCategoryList.this;
                // Only positions past the furthest one animated so far slide in.
                if (adapterPosition > fragment.lastAnimatedPosition) {
                    Animation animation = AnimationUtils.loadAnimation(fragment.requireContext(),
                            com.talnodor.slywebradio.R.anim.slide_in_right);
                    // The delay grows 50 ms per position, capped at 500 ms. Position 3 waits 150
                    // ms and position 12 waits 500 ms.
                    animation.setStartOffset(Math.min(adapterPosition * 50L, 500L));
                    holder.itemView.startAnimation(animation);
                    fragment.lastAnimatedPosition = adapterPosition;
                }
            }
        };
        recyclerView.setAdapter(adapter);

        // The raw id is sent even when it is empty. enqueue returns at once, and the response
        // reaches ResponseDispatcher with this fragment.
        apiService.getPodcastsByCategory("getPodcastsByCategory", id, "YOUR_API_KEY")
                .enqueue(new ResponseDispatcher(this, 1));
    }

    /**
     * Hands a touch to LinkMovementMethod only when it is a down or up event landing on a
     * ClickableSpan. Every other touch returns false, so it is not consumed by the text view.
     */
    public static final class ClickableLinkMovementMethod extends LinkMovementMethod {
        public static ClickableLinkMovementMethod instance;

        @Override
        public final boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getAction();
            if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP) {
                return false;
            }

            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts the touch from view coordinates to text layout coordinates by removing
            // padding and adding the scroll offset.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            android.text.Layout layout = widget.getLayout();
            // Finds the character nearest the touch. A touch past the end of a line maps to the
            // closest offset on that line.
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A zero-length range at the offset returns the spans that cover that character.
            android.text.style.ClickableSpan[] links = buffer.getSpans(off, off,
                    android.text.style.ClickableSpan.class);
            if (links.length != 0) {
                return super.onTouchEvent(widget, buffer, event);
            }
            return false;
        }
    }

    /**
     * An inner class, so each instance is bound to the fragment that created it. It is passed to
     * the adapter constructor.
     */
    public final class CategoryPodcastHolder {
        /** The list screen that a tapped row navigates from. */
        public final FragmentPodcastCategoryList fragment = FragmentPodcastCategoryList.this;
    }

    /**
     * Does nothing while the button is unbound or absent from the layout. Both states use white
     * text and icon. The subscribed state fills with colorPrimary at alpha 179 of 255 (about 70%),
     * and the unsubscribed state uses it opaque.
     */
    public final void updateSubscribeButton(boolean isSubscribed) {
        if (subscribeButton == null) return;

        int colorWhite = android.graphics.Color.WHITE;

        if (isSubscribed) {
            subscribeButton.setText(com.talnodor.slywebradio.R.string.podcast_subscribed);
            subscribeButton.setIconResource(com.talnodor.slywebradio.R.drawable.ic_check);
        } else {
            subscribeButton.setText(com.talnodor.slywebradio.R.string.podcast_subscribe);
            subscribeButton.setIconResource(com.talnodor.slywebradio.R.drawable.ic_notifications);
        }

        subscribeButton.setTextColor(colorWhite);
        subscribeButton.setIconTint(ColorStateList.valueOf(colorWhite));

        int primary = com.google.android.material.color.MaterialColors.getColor(subscribeButton, com.talnodor.slywebradio.R.attr.colorPrimary);
        subscribeButton.setBackgroundTintList(ColorStateList.valueOf(isSubscribed ? androidx.core.graphics.ColorUtils.setAlphaComponent(primary, 179) : primary));
    }
}
