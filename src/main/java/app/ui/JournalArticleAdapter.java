/*
 * Shows JournalArticle items in a RecyclerView through ListAdapter, which diffs each new list
 * against the old one with the supplied item callback. Each row's holder caches its image and
 * three text views once. Binding fills the texts, with empty strings for nulls, loads the article
 * image through Glide with a placeholder, error drawable and low-resolution thumbnail, and sets an
 * accessibility description built from the title.
 */
package app.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.JournalArticle;
import com.talnodor.slywebradio.R;

import java.util.Objects;


public final class JournalArticleAdapter extends androidx.recyclerview.widget.ListAdapter {
    /**
     * Item comparison for this adapter: rows count as the same article when title and imageUrl
     * match, and as unchanged when excerpt and date also match.
     */
    public static final androidx.recyclerview.widget.DiffUtil.ItemCallback DIFF_CALLBACK =
            new androidx.recyclerview.widget.DiffUtil.ItemCallback() {
                @Override
                public final boolean areContentsTheSame(Object item0, Object item1) {
                    JournalArticle a = (JournalArticle) item0;
                    JournalArticle b = (JournalArticle) item1;
                    // Compares every displayed field, so a change to any of them rebinds the row;
                    // Objects.equals treats two null fields as equal.
                    return Objects.equals(a.title, b.title)
                            && Objects.equals(a.excerpt, b.excerpt)
                            && Objects.equals(a.date, b.date)
                            && Objects.equals(a.imageUrl, b.imageUrl);
                }

                @Override
                public final boolean areItemsTheSame(Object item0, Object item1) {
                    JournalArticle a = (JournalArticle) item0;
                    JournalArticle b = (JournalArticle) item1;
                    // Identity uses only title and imageUrl, so an edited excerpt or date keeps
                    // the same row and animates as a change rather than a remove plus insert.
                    return Objects.equals(a.title, b.title)
                            && Objects.equals(a.imageUrl, b.imageUrl);
                }
            };

    /**
     * The diff callback comes from the caller, typically DIFF_CALLBACK above, and ListAdapter uses
     * it for every submitted list.
     */
    public JournalArticleAdapter(androidx.recyclerview.widget.DiffUtil.ItemCallback callback) {
        super(callback);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_journal, parent, false);
        return new JournalViewHolder(view);
    }

    @Override
    public final long getItemId(int position) {
        JournalArticle item = (JournalArticle) getItem(position);
        // Derives the id from the same two fields used for identity, so articles DIFF_CALLBACK
        // treats as the same item also get the same id.
        return Objects.hash(item.title, item.imageUrl);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JournalViewHolder viewHolder = (JournalViewHolder) holder;
        JournalArticle article = (JournalArticle) getItem(position);

        // Null fields show as empty text so a recycled row never keeps the previous article's
        // text.
        viewHolder.title.setText(article.title != null ? article.title : "");
        viewHolder.excerpt.setText(
                article.excerpt != null ? article.excerpt : "");
        viewHolder.date.setText(article.date != null ? article.date : "");

        View itemView = viewHolder.itemView;

        // DiskCacheStrategy.ALL caches both the downloaded source and the transformed result on
        // disk.
        RequestBuilder requestBuilder = (RequestBuilder) Glide.with(itemView.getContext())
                .load(article.imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // The same placeholder_journal drawable is applied twice: through the helper and through
        // error.
        requestBuilder = (RequestBuilder)
                MultiHandler.applyPlaceholder(
                requestBuilder, R.drawable.placeholder_journal);
        // The error drawable replaces the image when the load fails, including a null imageUrl.
        requestBuilder = (RequestBuilder) requestBuilder.error(R.drawable.placeholder_journal);

        ((RequestBuilder) requestBuilder.centerCrop()).thumbnail(0.2f).into(viewHolder.image);

        Context context = itemView.getContext();
        String title = article.title != null ? article.title : "";
        // The title, or an empty string, fills the placeholder in content_desc_article for screen
        // readers.
        itemView.setContentDescription(
                context.getString(R.string.content_desc_article, title));
    }

    public static final class JournalViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView title;
        public final TextView excerpt;
        public final TextView date;

        public JournalViewHolder(View view) {
            super(view);
            // These ids must exist in item_journal; a missing one leaves the field null and
            // binding then throws.
            image = (ImageView) view.findViewById(R.id.img_article);
            title = (TextView) view.findViewById(R.id.tv_title);
            excerpt = (TextView) view.findViewById(R.id.tv_excerpt);
            date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
