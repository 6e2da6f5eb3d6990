/*
 * A RecyclerView adapter that shows timeline posts. Each bind reads the liked flag from local
 * preferences and writes it onto the post, formats a relative time, loads the avatar and media
 * with Glide, and attaches like and share listeners. PostDiffCallback sets what counts as the same
 * post and as unchanged content. TimelineDiffCallback uses it to compare the adapter's current
 * list with a new one.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.core2.ImageLoader;
import app.util2.ParcelHelper;

import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.TimelinePost;
import com.talnodor.slywebradio.R;


import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class TimelineAdapter extends RecyclerView.Adapter {
    /**
     * Server timestamps are parsed in Locale.US so the digits parse the same under any device
     * locale; the parse uses the default time zone. The single static instance is shared by all
     * binds.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    /**
     * Shared with TimelineDiffCallback, so both compare posts by the same rules.
     */
    public static final PostDiffCallback diffCallback = new PostDiffCallback();

    public final List<TimelinePost> posts;
    public final androidx.lifecycle.b_2 lifecycle;

    /**
     * The list is stored by reference, so later changes the caller makes to it show through this
     * adapter.
     */
    public TimelineAdapter(ArrayList posts, androidx.lifecycle.b_2 lifecycle) {
        this.posts = posts;
        this.lifecycle = lifecycle;
        // Stable ids come from the post id, so ids must be unique within the list.
        setHasStableIds(true);
    }

    @Override
    public final int getItemCount() {
        return posts.size();
    }

    @Override
    public final long getItemId(int position) {
        return posts.get(position).getId();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostViewHolder viewHolder = (PostViewHolder) holder;
        TimelinePost post = posts.get(position);
        ImageView image = viewHolder.image;
        Context context = viewHolder.itemView.getContext();
        int id = post.getId();
        // Overwrites the post's liked flag on every bind from the "local_likes" preferences, key
        // "post_" + id (for example "post_42"), default false. The local record wins over whatever
        // the model held.
        post.setLiked(context.getSharedPreferences("local_likes", 0).getBoolean("post_" + id, false));
        viewHolder.username.setText(post.getUsername());

        String timeText = "";
        String createdAt = post.getCreatedAt();
        // An empty timestamp, a parse failure or a null date all leave the time text empty.
        // Otherwise it becomes a relative span such as "5 minutes ago", with a minimum unit of one
        // minute.
        if (!TextUtils.isEmpty(createdAt)) {
            try {
                Date date = timeFormat.parse(createdAt);
                if (date != null) {
                    timeText = DateUtils.getRelativeTimeSpanString(date.getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
                }
            } catch (ParseException ignored) {
            }
        }
        viewHolder.time.setText(timeText);

        viewHolder.content.setText(post.getContent());

        boolean isLiked = post.isLiked();
        viewHolder.likeIcon.setImageResource(isLiked ? R.drawable.ic_heart_filled : R.drawable.ic_heart_outline);
        ParcelHelper.setLikeStateDescription(viewHolder.likeIcon, isLiked);
        // Besides the icon resource and state description, the tint also switches between two
        // fixed color values depending on the liked state.
        viewHolder.likeIcon.setColorFilter(isLiked ? -65536 : -7829368);

        viewHolder.likeCount.setText(String.valueOf(post.getLikes()));

        ImageLoader.loadInto(Glide.with(context), post.getAvatar(), viewHolder.avatar, false, post.getUsername());

        // Every bind sets the image visibility, so a recycled holder whose post has no media is
        // hidden instead of showing the previous post's picture.
        if (!TextUtils.isEmpty(post.getMediaUrl())) {
            image.setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(context).load(post.getMediaUrl()).transition(DrawableTransitionOptions.withCrossFade()).thumbnail(0.2F).centerCrop()).into(image);
        } else {
            image.setVisibility(View.GONE);
        }

        // New listeners are made on every bind so that each click acts on the post now bound, not
        // the one from an earlier binding.
        viewHolder.likeLayout.setOnClickListener(new MultiClickListener2(1, this, post));
        viewHolder.shareLayout.setOnClickListener(new ShareOrRemoveClickListener(this, post, 0));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_post, parent, false);
        return new PostViewHolder(view);
    }

    /**
     * Treats null text fields as empty strings, so null and "" count as equal and no
     * NullPointerException is thrown.
     */
    public static final class PostDiffCallback extends DiffUtil.ItemCallback {
        // Same contents
        @Override
        public final boolean areContentsTheSame(Object oldItem, Object newItem) {
            TimelinePost oldPost = (TimelinePost) oldItem;
            TimelinePost newPost = (TimelinePost) newItem;

            String oldUsername = oldPost.getUsername() != null ? oldPost.getUsername() : "";
            String newUsername = newPost.getUsername() != null ? newPost.getUsername() : "";
            if (!oldUsername.equals(newUsername)) return false;

            String oldCreatedAt = oldPost.getCreatedAt() != null ? oldPost.getCreatedAt() : "";
            String newCreatedAt = newPost.getCreatedAt() != null ? newPost.getCreatedAt() : "";
            if (!oldCreatedAt.equals(newCreatedAt)) return false;

            String oldContent = oldPost.getContent() != null ? oldPost.getContent() : "";
            String newContent = newPost.getContent() != null ? newPost.getContent() : "";
            if (!oldContent.equals(newContent)) return false;

            String oldAvatar = oldPost.getAvatar() != null ? oldPost.getAvatar() : "";
            String newAvatar = newPost.getAvatar() != null ? newPost.getAvatar() : "";
            if (!oldAvatar.equals(newAvatar)) return false;

            String oldMediaUrl = oldPost.getMediaUrl() != null ? oldPost.getMediaUrl() : "";
            String newMediaUrl = newPost.getMediaUrl() != null ? newPost.getMediaUrl() : "";
            // Content stays the same only if every text field, the liked flag and the like count
            // all match. A change in likes alone is enough to redraw the row.
            return oldMediaUrl.equals(newMediaUrl) && oldPost.isLiked() == newPost.isLiked() && oldPost.getLikes() == newPost.getLikes();
        }

        // Same item
        @Override
        public final boolean areItemsTheSame(Object oldItem, Object newItem) {
            TimelinePost oldPost = (TimelinePost) oldItem;
            TimelinePost newPost = (TimelinePost) newItem;
            // Identity is the post id only, which matches the stable ids the adapter uses.
            return oldPost.getId() == newPost.getId();
        }
    }

    /**
     * Looks up each child view once per inflated row so binds do not search the layout again.
     */
    public static final class PostViewHolder extends RecyclerView.ViewHolder {
        public final ShapeableImageView avatar;
        public final TextView username;
        public final TextView time;
        public final TextView content;
        public final ImageView image;
        public final ImageView likeIcon;
        public final TextView likeCount;
        public final View likeLayout;
        public final View shareLayout;

        public PostViewHolder(View root) {
            super(root);
            this.username = (TextView) root.findViewById(R.id.tvUserName);
            this.time = (TextView) root.findViewById(R.id.tvTime);
            this.content = (TextView) root.findViewById(R.id.tvPostText);
            this.likeCount = (TextView) root.findViewById(R.id.tvLikeCount);
            this.image = (ImageView) root.findViewById(R.id.ivPostImage);
            this.likeIcon = (ImageView) root.findViewById(R.id.btnLike);
            this.avatar = (ShapeableImageView) root.findViewById(R.id.ivAvatar);
            this.likeLayout = root.findViewById(R.id.layoutLike);
            this.shareLayout = root.findViewById(R.id.layoutShare);
        }
    }
}
