package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.api.models.JournalArticle;
import com.talnodor.slywebradio.R;

import java.util.Objects;

import imaging.ImageLoadOptions;

public final class JournalArticleAdapter extends androidx.recyclerview.widget.w_2 {
    /**
     * a compares all four displayed fields. b compares only title and imageUrl, the same pair
     * hashed for the item id in d.
     */
    public static final androidx.recyclerview.widget.o_2.e_2 DIFF_CALLBACK =
            new androidx.recyclerview.widget.o_2.e_2() {
                @Override
                public final boolean a(Object item0, Object item1) {
                    JournalArticle a = (JournalArticle) item0;
                    JournalArticle b = (JournalArticle) item1;
                    return Objects.equals(a.title, b.title)
                            && Objects.equals(a.excerpt, b.excerpt)
                            && Objects.equals(a.date, b.date)
                            && Objects.equals(a.imageUrl, b.imageUrl);
                }

                @Override
                public final boolean b(Object item0, Object item1) {
                    JournalArticle a = (JournalArticle) item0;
                    JournalArticle b = (JournalArticle) item1;
                    return Objects.equals(a.title, b.title)
                            && Objects.equals(a.imageUrl, b.imageUrl);
                }
            };

    public JournalArticleAdapter(androidx.recyclerview.widget.o_2.e_2 callback) {
        super(callback);
    }

    @Override
    public final RecyclerView.c0_2 l(ViewGroup parent, int viewType) {
        View view = androidx.mediarouter.app.k_2.a(parent,
                R.layout.item_journal, parent, false);
        return new JournalViewHolder(view);
    }

    @Override
    public final long d(int position) {
        JournalArticle item = (JournalArticle) s(position);
        // Articles with equal title and imageUrl get equal ids, and different pairs can still
        // collide. Objects.hash accepts null fields.
        return Objects.hash(item.title, item.imageUrl);
    }

    @Override
    public final void j(RecyclerView.c0_2 holder, int position) {
        JournalViewHolder viewHolder = (JournalViewHolder) holder;
        JournalArticle article = (JournalArticle) s(position);

        // Null fields become empty text, so a recycled holder never keeps a previous article's
        // text.
        viewHolder.title.setText(article.title != null ? article.title : "");
        viewHolder.excerpt.setText(
                article.excerpt != null ? article.excerpt : "");
        viewHolder.date.setText(article.date != null ? article.date : "");

        View itemView = viewHolder.a;

        com.bumptech.glide.l_2 requestBuilder = (com.bumptech.glide.l_2) com.bumptech.glide.c_2
                .e(itemView.getContext())
                .s(article.imageUrl)
                .k(ImageLoadOptions.DEFAULT);
        // The same placeholder_journal drawable is applied twice: through the helper and through
        // m.
        requestBuilder = (com.bumptech.glide.l_2)
                MultiHandler.applyPlaceholder(
                requestBuilder, R.drawable.placeholder_journal);
        requestBuilder = (com.bumptech.glide.l_2) requestBuilder.m(R.drawable.placeholder_journal);

        ((com.bumptech.glide.l_2) requestBuilder.c()).i0(0.2f).Y(viewHolder.image);

        Context context = itemView.getContext();
        // A null title still yields a content description, built from an empty string.
        String title = article.title != null ? article.title : "";
        itemView.setContentDescription(
                context.getString(R.string.content_desc_article, title));
    }

    public static final class JournalViewHolder extends RecyclerView.c0_2 {
        public final ImageView image;
        public final TextView title;
        public final TextView excerpt;
        public final TextView date;

        public JournalViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_article);
            title = (TextView) view.findViewById(R.id.tv_title);
            excerpt = (TextView) view.findViewById(R.id.tv_excerpt);
            date = (TextView) view.findViewById(R.id.tv_date);
        }
    }
}
