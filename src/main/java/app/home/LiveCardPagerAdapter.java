/*
 * Drives a ViewPager carousel of live-stream cards. Each page is inflated in instantiateItem,
 * wrapped in a LiveCardViewHolder stored by position, and filled by bindCard. bindCard reads the
 * matching LiveItem and the adapter-wide flags online, playing, loading, liked and currentIndex.
 * It reduces those inputs to a LiveCardState (a status plus a button action) and derives every
 * view from it: badge, blinking dot, wave, a pulsing pill on the current on-air card, song and
 * show lines, subtitle, like button, Glide cover and call-to-action button. destroyItem stops the
 * animations started here before the page view leaves the pager.
 */
package app.home;

import app.core2.LiveCardState;
import app.ui.HomeClickListener;
import app.ui.MultiHandler;
import app.ui2.MultiClickListener;
import app.ui2.WindowInsetsAndBitmapCallback;
import app.util2.ParcelHelper;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.ColorStateList;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.color.MaterialColors;
import com.talnodor.slywebradio.R;
import com.talnodor.ui.LiveWaveView;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Adapter del carrusel de tarjetas en vivo.
 * Maneja el bindeo de la información en vivo de cada tarjeta, la animación
 * del indicador "En Vivo", el programa actual y la carga de la carátula.
 */
public final class LiveCardPagerAdapter extends PagerAdapter {
    /**
     * Raw data for one card. Fields start as empty strings, but they are public and may be set to
     * null, so bindCard null-checks each one before trimming.
     */
    public static final class LiveItem {
        public String host = "";
        public String streamUrl = "";
        public String nowPlaying = "";
        public String title = "";
        public String artist = "";
        public String coverUrl = "";
    }

    /**
     * Caches the card's child views and the per-page animation state, so rebinding a page does not
     * search the view tree again.
     */
    public static final class LiveCardViewHolder {
        public final View root;
        public final View pillView;
        public final TextView onAirBadge;
        public final View onAirDot;
        public final LiveWaveView waveView;
        public final ImageView coverView;
        public final ImageView likeButton;
        public final TextView titleView;
        public final TextView artistView;
        public final TextView showView;
        public final TextView subtitleView;
        public final MaterialButton ctaButton;
        /**
         * The running pill pulse, or null when none. bindCard checks it before starting a new one,
         * so repeated binds of the current card do not stack animators.
         */
        public ObjectAnimator pulseAnimator;
        /**
         * -1 until bindCard accepts a position. After that it records the last position bound.
         */
        public int boundPosition = -1;
        /**
         * Last cover URL handed to Glide; null means no cover. bindCard compares against it so an
         * unchanged URL is not reloaded and its crossfade is not replayed.
         */
        public String boundCoverUrl;

        public LiveCardViewHolder(View view) {
            root = view;
            pillView = view.findViewById(R.id.pill_on_air);
            onAirBadge = view.findViewById(R.id.tv_on_air_badge);
            onAirDot = view.findViewById(R.id.on_air_dot);
            waveView = view.findViewById(R.id.iv_live_wave);
            coverView = view.findViewById(R.id.iv_live_cover);
            likeButton = view.findViewById(R.id.btn_live_like);
            titleView = view.findViewById(R.id.tv_live_title);
            artistView = view.findViewById(R.id.tv_live_artist);
            showView = view.findViewById(R.id.tv_current_show);
            subtitleView = view.findViewById(R.id.tv_live_subtitle);
            ctaButton = view.findViewById(R.id.btn_live_cta);
        }

        /**
         * Detiene la animación de pulso y restaura la escala de la píldora "En Vivo".
         */
        public void resetPulse() {
            // Cancelling and dropping the reference lets a later bind start a fresh animator. The
            // explicit scale reset is still needed because cancel leaves the pill at whatever
            // scale it had reached, for example 1.04.
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            pillView.setScaleX(1f);
            pillView.setScaleY(1f);
        }
    }

    public final WindowInsetsAndBitmapCallback callbacks;
    public final ArrayList<LiveItem> items = new ArrayList<>();
    /**
     * Holders are keyed by page position. instantiateItem adds them and destroyItem removes them,
     * so only pages currently added to the pager are here.
     */
    public final SparseArray<LiveCardViewHolder> holders = new SparseArray<>();
    /**
     * Adapter-wide inputs read on every bindCard. playing and loading only affect the card at
     * currentIndex, and liked is drawn on whichever card shows the like button.
     */
    public boolean online = true;
    public boolean playing;
    public boolean loading;
    public boolean liked;
    public int currentIndex;
    public long lastUpdate;

    public LiveCardPagerAdapter(WindowInsetsAndBitmapCallback callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated view itself as the page object, so a page matches only its own
        // view.
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // With more than one card, each page takes 86% of the pager width so part of the next card
        // stays visible. A single card fills the whole width.
        return items.size() > 1 ? 0.86f : 1f;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        View view = LayoutInflater.from(
                pager.getContext()).inflate(R.layout.item_live_card, pager, false);
        LiveCardViewHolder holder = new LiveCardViewHolder(view);
        // Listeners are attached once per inflated page, not per bind, because the same holder is
        // rebound in place.
        holder.ctaButton.setOnClickListener(new HomeClickListener(5, this, holder));
        holder.likeButton.setOnClickListener(new MultiClickListener(this, 11));
        Animation blink = AnimationUtils.loadAnimation(
                pager.getContext(), R.anim.blink);
        // The dot blinks from the moment the page is created. destroyItem clears the animation when the page
        // is destroyed.
        holder.onAirDot.startAnimation(blink);
        // The holder must be registered before bindCard runs, so it can be found by position even
        // though bindCard only receives it directly.
        holders.put(position, holder);
        pager.addView(view);
        bindCard(holder, position);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup pager, int position, Object object) {
        // The holder may be absent, so the null check guards the cleanup. The page view is removed
        // from the pager either way.
        LiveCardViewHolder holder = holders.get(position);
        if (holder != null) {
            holder.resetPulse();
            holder.onAirDot.clearAnimation();
            holders.remove(position);
        }
        pager.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE. Every page is reported as gone on
        // notifyDataSetChanged, so the pager destroys and re-instantiates all pages, and each one
        // is rebound from current items.
        return -2;
    }

    /**
     * Rellena los campos de una tarjeta del carrusel (carátula, título y artista,
     * programa en curso, insignia en vivo, botón de me gusta y botón de acción).
     */
    public void bindCard(LiveCardViewHolder holder, int position) {
        // Out-of-range positions return early and leave the holder's views exactly as they were.
        if (position < 0 || position >= items.size()) {
            return;
        }
        holder.boundPosition = position;
        TextView onAirBadge = holder.onAirBadge;
        View pillView = holder.pillView;
        View root = holder.root;
        ImageView likeButton = holder.likeButton;
        TextView showView = holder.showView;
        ImageView coverView = holder.coverView;
        MaterialButton ctaButton = holder.ctaButton;
        TextView titleView = holder.titleView;
        TextView artistView = holder.artistView;
        View onAirDot = holder.onAirDot;
        LiveWaveView waveView = holder.waveView;
        TextView subtitleView = holder.subtitleView;
        Context context = root.getContext();

        LiveItem item = items.get(position);
        boolean isCurrent = position == currentIndex;
        String streamUrl = item.streamUrl == null ? "" : item.streamUrl;
        boolean missingStream = streamUrl.isEmpty();
        LiveCardState state;
        // Checks run in priority order: offline first, then a missing stream, and only then live.
        // An offline card with a stream URL still shows OFFLINE.
        if (!online) {
            state = new LiveCardState(LiveCardState.Status.OFFLINE, null, LiveCardState.Action.DISABLED_OFFLINE);
        } else if (missingStream) {
            state = new LiveCardState(LiveCardState.Status.NO_STREAM, null, LiveCardState.Action.DISABLED_NO_STREAM);
        } else {
            // Only the text before the first " - " becomes the show name. For example, "Morning
            // Mix - Some Song" becomes "Morning Mix". Text with no separator is kept whole after
            // trimming.
            String nowPlaying = item.nowPlaying == null ? "" : item.nowPlaying.trim();
            int dash = nowPlaying.indexOf(" - ");
            if (dash >= 0) {
                nowPlaying = nowPlaying.substring(0, dash).trim();
            }
            boolean cardLoading = loading && isCurrent;
            boolean cardPlaying = playing && isCurrent;
            // Loading takes precedence over playing, and both apply only to the current card. Any
            // other live card always offers PLAY.
            LiveCardState.Action action = cardLoading
                    ? LiveCardState.Action.LOADING
                    : cardPlaying ? LiveCardState.Action.PAUSE : LiveCardState.Action.PLAY;
            state = nowPlaying.isEmpty()
                    ? new LiveCardState(LiveCardState.Status.LIVE_NO_INFO, null, action)
                    : new LiveCardState(LiveCardState.Status.LIVE_WITH_SHOW, nowPlaying, action);
        }

        // The badge has three texts: on air, offline, and unavailable for any other non-on-air
        // status.
        onAirBadge.setText(state.isOnAir()
                ? R.string.label_on_air
                : state.status == LiveCardState.Status.OFFLINE
                        ? R.string.live_badge_offline
                        : R.string.live_badge_unavailable);
        pillView.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context,
                state.isOnAir() ? R.color.home_live_accent : R.color.home_live_idle)));

        boolean onAir = state.isOnAir();
        onAirDot.setVisibility(onAir ? View.VISIBLE : View.GONE);
        waveView.setVisibility(onAir ? View.VISIBLE : View.GONE);
        // The wave animates only on the current on-air card while playing. Other on-air cards show
        // it static.
        waveView.setPlaying(onAir && playing && isCurrent);
        if (onAir && isCurrent) {
            if (holder.pulseAnimator == null || !holder.pulseAnimator.isRunning()) {
                // A system animator duration scale of 0 means animations are turned off, so no
                // pulse is created. The pill then stays at its normal scale.
                float scale = Settings.Global.getFloat(
                        root.getContext().getContentResolver(),
                        Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
                if (scale != 0f) {
                    // The pivot sits at the left edge and vertical centre, so the pill grows
                    // rightward from its start.
                    pillView.setPivotX(0f);
                    pillView.setPivotY(pillView.getHeight() / 2f);
                    // A height of 0 would put the pivot at the top edge. The one-shot layout
                    // listener corrects it after measuring and then removes itself.
                    if (pillView.getHeight() == 0) {
                        // Not laid out yet: place the vertical pivot once the real height is known.
                        pillView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                            @Override
                            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                    int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                v.removeOnLayoutChangeListener(this);
                                v.setPivotY(v.getHeight() / 2f);
                            }
                        });
                    }
                    // Scales 1 to 1.07 over 900 ms, then reverses forever, so one full
                    // grow-and-shrink cycle lasts 1.8 s.
                    PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.07f);
                    PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.07f);
                    holder.pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(pillView, scaleX, scaleY);
                    holder.pulseAnimator.setDuration(900L);
                    holder.pulseAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                    holder.pulseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                    holder.pulseAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
                    holder.pulseAnimator.start();
                }
            }
        } else {
            holder.resetPulse();
        }

        // Song fields are ignored unless the card is on air, so offline or no-stream cards hide
        // both lines.
        String title = state.isOnAir() ? (item.title == null ? "" : item.title).trim() : "";
        String artist = state.isOnAir() ? (item.artist == null ? "" : item.artist).trim() : "";
        boolean hasSong = !title.isEmpty() || !artist.isEmpty();
        // If only one of title and artist is present, it goes in the title line and the artist
        // line hides. For example, title "" with artist "X" shows "X" as the title.
        titleView.setText(title.isEmpty() ? artist : title);
        titleView.setVisibility(hasSong ? View.VISIBLE : View.GONE);
        artistView.setText(title.isEmpty() || artist.isEmpty() ? "" : artist);
        artistView.setVisibility(!title.isEmpty() && !artist.isEmpty() ? View.VISIBLE : View.GONE);

        String host = item.host == null ? "" : item.host.trim();
        String resolvedShow = state.showName == null ? "" : state.showName.trim();
        // Examples: host "" with show "News" gives "News". Host "DJ" with show "dj" gives "DJ",
        // because the comparison ignores case. Host "DJ" with show "News" gives "DJ · News".
        String showLine = host.isEmpty()
                ? resolvedShow
                : resolvedShow.isEmpty() || resolvedShow.equalsIgnoreCase(host)
                        ? host
                        : MultiHandler.concat3(host, " \u00b7 ", resolvedShow);
        showView.setText(showLine);
        showView.setVisibility(showLine.isEmpty() ? View.GONE : View.VISIBLE);
        // Unit 2 is COMPLEX_UNIT_SP. When a song is shown, the show line shrinks to an 11sp
        // all-caps label. Otherwise it is the 20sp headline.
        showView.setTextSize(2, hasSong ? 11 : 20);
        showView.setAllCaps(hasSong);
        showView.setLetterSpacing(hasSong ? 0.06f : 0f);
        int subtitleRes = 0;
        // Se elige por ordinal del estado de la tarjeta.
        switch (state.status.ordinal()) {
            case 1:
                subtitleRes = R.string.live_subtitle_no_info;
                break;
            case 2:
                subtitleRes = R.string.live_subtitle_offline;
                break;
            case 3:
                subtitleRes = R.string.live_subtitle_unavailable;
                break;
        }
        subtitleView.setVisibility(subtitleRes == 0 ? View.GONE : View.VISIBLE);
        if (subtitleRes != 0) {
            subtitleView.setText(subtitleRes);
        }

        // The like button appears only on the current card that has song info. Its icon,
        // accessibility description and tint are still updated while it is hidden.
        likeButton.setVisibility(isCurrent && hasSong ? View.VISIBLE : View.GONE);
        likeButton.setImageResource(liked ? R.drawable.ic_heart_filled : R.drawable.ic_heart_outline);
        ParcelHelper.setLikeStateDescription(likeButton, liked);
        likeButton.setColorFilter(liked
                ? ContextCompat.getColor(context, R.color.home_live_accent)
                : MaterialColors.getColor(likeButton, R.attr.colorOnSurfaceVariant));

        // A blank or whitespace-only cover URL counts as no cover, as does any card that is not on
        // air.
        String coverUrl = state.isOnAir()
                ? (item.coverUrl == null ? "" : item.coverUrl).trim().isEmpty() ? null : item.coverUrl
                : null;
        if (!Objects.equals(coverUrl, holder.boundCoverUrl)) {
            holder.boundCoverUrl = coverUrl;
            if (coverUrl != null) {
                coverView.setVisibility(View.VISIBLE);
                Glide.with(coverView).load(coverUrl)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(coverView);
            } else {
                // Clearing the Glide request stops a pending load from filling the view after the
                // card loses its cover.
                RequestManager requestManager = Glide.with(coverView);
                requestManager.clear(coverView);
                coverView.setVisibility(View.GONE);
            }
        }

        // Only PLAY and PAUSE are tappable. Every other action disables the button and dims it to
        // 55% opacity.
        ctaButton.setEnabled(state.action == LiveCardState.Action.PLAY ||
                state.action == LiveCardState.Action.PAUSE);
        ctaButton.setAlpha(state.action == LiveCardState.Action.PLAY ||
                state.action == LiveCardState.Action.PAUSE ? 1f : 0.55f);
        // Se elige por ordinal de la acción de la tarjeta.
        switch (state.action.ordinal()) {
            case 1:
                ctaButton.setText(R.string.live_cta_pause);
                ctaButton.setIconResource(R.drawable.ic_pause);
                break;
            case 2:
                ctaButton.setText(R.string.live_cta_loading);
                ctaButton.setIcon(null);
                break;
            case 3:
                ctaButton.setText(R.string.live_cta_offline);
                ctaButton.setIcon(null);
                break;
            case 4:
                ctaButton.setText(R.string.live_cta_unavailable);
                ctaButton.setIcon(null);
                break;
            default:
                ctaButton.setText(R.string.live_cta_play);
                ctaButton.setIconResource(R.drawable.ic_play);
                break;
        }
    }
}
