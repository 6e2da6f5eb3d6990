/*
 * Shows audience events as rows with HTML-rendered text, a relative time, an icon and an avatar,
 * diffed by the callback given to the constructor. Each bind first shows a coloured letter avatar
 * built from the username, when the layout has one. It then starts a Glide load for the picture
 * avatar; for SVG URLs, HiddenOnLoadListener hides the letter once the picture is ready.
 * splitTitledText is a standalone helper that parses a title out of event text.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.PictureDrawable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.DateFormatter;
import app.core2.ImageLoader;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.AudienceEvent;
import com.talnodor.slywebradio.R;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AudienceEventAdapter extends ListAdapter {
    /**
     * Two events are the same item when both time and text match, so an edited text counts as a
     * new item; content equality also checks avatar, username and icon URLs but not time.
     */
    public static final DiffUtil.ItemCallback diffCallback = new DiffUtil.ItemCallback() {
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            AudienceEvent audienceEvent = (AudienceEvent) oldItem;
            AudienceEvent audienceEvent2 = (AudienceEvent) newItem;
            return Objects.equals(audienceEvent.getText(), audienceEvent2.getText())
                    && Objects.equals(audienceEvent.getAvatarUrl(), audienceEvent2.getAvatarUrl())
                    && Objects.equals(audienceEvent.getUsername(), audienceEvent2.getUsername())
                    && Objects.equals(audienceEvent.getIconUrl(), audienceEvent2.getIconUrl());
        }

        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            AudienceEvent audienceEvent = (AudienceEvent) oldItem;
            AudienceEvent audienceEvent2 = (AudienceEvent) newItem;
            return Objects.equals(audienceEvent.getTime(), audienceEvent2.getTime())
                    && Objects.equals(audienceEvent.getText(), audienceEvent2.getText());
        }
    };

    public static final class AudienceEventViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView avatarView;
        public final ImageView eventIcon;
        public final TextView eventText;
        public final TextView eventTime;
        public final TextView letterAvatar;

        public AudienceEventViewHolder(View view) {
            super(view);
            this.avatarView = (ShapeableImageView) view.findViewById(R.id.ivUserAvatar);
            this.eventText = (TextView) view.findViewById(R.id.tvEventText);
            this.eventTime = (TextView) view.findViewById(R.id.tvEventTime);
            this.eventIcon = (ImageView) view.findViewById(R.id.ivEventIcon);
            this.letterAvatar = (TextView) view.findViewById(R.id.tvLetterAvatar);
        }
    }

    public AudienceEventAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    // Splits "title ||| text", or else "« title » <prefix> text", into title and text; null when neither matches.
    public static String[] splitTitledText(String eventText, String rawEventText, String authorPrefix) {
        // The ' ||| ' form is checked first, on eventText; split with limit 2 cuts only at the
        // first separator, so 'A ||| B ||| C' gives 'A' and 'B ||| C'. Both parts must be
        // non-blank after trimming, otherwise the bracket form is tried.
        if (eventText != null && eventText.contains(" ||| ")) {
            String[] parts = eventText.split(Pattern.quote(" ||| "), 2);
            if (parts.length == 2 && !parts[0].trim().isEmpty() && !parts[1].trim().isEmpty()) {
                return new String[]{parts[0].trim(), parts[1].trim()};
            }
        }
        // The bracket form is matched against rawEventText, and neither it nor authorPrefix may be
        // null here. The prefix is quoted so it matches literally, the lazy group ends the title
        // at the first ' » ', and find() lets the match start anywhere: with prefix 'P', 'x « T »
        // P body' gives 'T' and 'body'.
        Matcher matcher = Pattern.compile("« (.*?) » " + Pattern.quote(authorPrefix) + " (.*)$").matcher(rawEventText);
        if (matcher.find()) {
            return new String[]{matcher.group(1).trim(), matcher.group(2).trim()};
        }
        return null;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final AudienceEventViewHolder audienceEventViewHolder = (AudienceEventViewHolder) viewHolder;
        AudienceEvent audienceEvent = (AudienceEvent) getItem(i);
        if (audienceEvent == null) {
            return;
        }
        Context context = audienceEventViewHolder.itemView.getContext();
        String text = audienceEvent.getText();
        // Flag 0 is the legacy HTML mode; a null text renders as empty, and the parsed Spanned is
        // also handed to the click listener.
        Spanned fromHtml = Html.fromHtml(text != null ? text : "", 0);
        TextView textView = audienceEventViewHolder.eventText;
        textView.setText(fromHtml);
        audienceEventViewHolder.eventTime.setText(DateFormatter.formatRelativeDate(context, audienceEvent.getTime()));
        String avatarUrl = audienceEvent.getAvatarUrl();
        String username = audienceEvent.getUsername() != null ? audienceEvent.getUsername() : context.getString(R.string.anonyme);
        // A null username first becomes the anonymous string; the letter is its first char
        // upper-cased, or '?' when the name is empty.
        String substring = !username.isEmpty() ? username.substring(0, 1).toUpperCase() : "?";
        final TextView textView2 = audienceEventViewHolder.letterAvatar;
        final ShapeableImageView shapeableImageView = audienceEventViewHolder.avatarView;
        if (textView2 != null) {
            // Made visible on every bind because a recycled holder may still have it hidden by an
            // earlier picture load.
            textView2.setVisibility(0);
            textView2.setText(substring);
            GradientDrawable gradientDrawable = (GradientDrawable) textView2.getBackground();
            if (gradientDrawable != null) {
                // Letter avatar colour picked from the username's hash
                int abs = Math.abs(username.hashCode() % 6);
                // The remainder by 6 lies in -5..5, and abs turns it into an index 0..5: a hash of
                // -7 gives -1, so index 1. A given username always gets the same colour.
                gradientDrawable.setColor(new int[]{-15024996, -13330213, -6596170, -1671646, -1618884, -13710223}[abs]);
            }
        }
        // With no usable URL, clearing cancels any load still pending for this recycled view so an
        // old picture cannot arrive later, and the view is set GONE (8).
        if (avatarUrl == null || avatarUrl.trim().isEmpty()) {
            Glide.with(context).clear(shapeableImageView);
            shapeableImageView.setVisibility(8);
        } else {
            shapeableImageView.setVisibility(0);
            String trim = avatarUrl.trim();
            // SVG URLs decode to PictureDrawable and cache only the source data; other URLs cache
            // source and decoded results, show a thumbnail at 10% of the target size first, crop
            // to a circle and cross-fade in.
            if (ImageLoader.isSvgUrl(trim)) {
                ((RequestBuilder) Glide.with(context).as(PictureDrawable.class).load(trim).diskCacheStrategy(DiskCacheStrategy.DATA)).listener(new HiddenOnLoadListener(audienceEventViewHolder)).into(shapeableImageView);
            } else {
                ((RequestBuilder) ((RequestBuilder) Glide.with(context).load(trim).diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.1f).circleCrop()).transition(DrawableTransitionOptions.withCrossFade()).listener(new HideViewOnLoad(audienceEventViewHolder)).into(shapeableImageView);
            }
        }
        ((RequestBuilder) Glide.with(context).load(audienceEvent.getIconUrl()).diskCacheStrategy(DiskCacheStrategy.ALL)).thumbnail(0.1f).into(audienceEventViewHolder.eventIcon);
        audienceEventViewHolder.itemView.setOnClickListener(new ActionClickListener10(this, audienceEvent, fromHtml));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AudienceEventViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_audience_event, viewGroup, false));
    }
}
