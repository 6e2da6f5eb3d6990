/*
 * ListAdapter for a search screen whose list mixes section headers, given as plain strings, with
 * SearchResult rows. The item's class picks the view type, the view type picks the layout and
 * holder, and binding fills either the header text or the result's title, HTML excerpt, localized
 * type label and thumbnail. Diffing is left to SearchResultDiffCallback, and a result click goes
 * to the SearchClickListener through ActionClickListener4 with code 1.
 */
package app.ui;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.talnodor.api.models.SearchResult;
import com.talnodor.slywebradio.R;

import app.callbacks.SearchClickListener;

public final class SearchResultAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    public final SearchClickListener clickListener;

    public static final class SearchHeaderViewHolder extends RecyclerView.ViewHolder {
        public final TextView headerText;

        public SearchHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tvHeader);
        }
    }

    public static final class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final TextView title;
        public final TextView excerpt;
        public final TextView typeLabel;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivFeaturedImage);
            title = itemView.findViewById(R.id.tvTitle);
            excerpt = itemView.findViewById(R.id.tvExcerpt);
            typeLabel = itemView.findViewById(R.id.tvType);
        }
    }

    public interface SearchItemListener {

    }

    public SearchResultAdapter(SearchClickListener clickListener) {
        super(new SearchResultDiffCallback());
        this.clickListener = clickListener;
    }

    // Headers are plain strings (type 0), results are SearchResult items (type 1).
    @Override
    public int getItemViewType(int position) {
        return !(getItem(position) instanceof String) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Object item = getItem(position);
        // The holder's class decides the branch; it matches the item because onCreateViewHolder
        // builds holders from the same view type.
        if (viewHolder instanceof SearchHeaderViewHolder headerHolder) {
            headerHolder.headerText.setText((String) item);
        } else if (viewHolder instanceof SearchResultViewHolder resultHolder) {
            SearchResult result = (SearchResult) item;
            View itemView = resultHolder.itemView;

            String titleText = result.getTitle() != null ? result.getTitle() : "";
            resultHolder.title.setText(titleText);

            String excerptHtml = result.getContent() != null ? result.getContent() : "";
            // Legacy mode separates block elements with blank lines; a null content becomes an
            // empty excerpt.
            Spanned spannedExcerpt = Html.fromHtml(excerptHtml, Html.FROM_HTML_MODE_LEGACY);
            resultHolder.excerpt.setText(spannedExcerpt);

            TextView typeLabel = resultHolder.typeLabel;
            // The type is lower-cased with the default locale before matching, so "News" and
            // "NEWS" both reach the news case.
            String typeText = (result.getType() != null ? result.getType() : "").toLowerCase();
            Context context = itemView.getContext();

            String localizedType;

            switch (typeText) {
                case "actualite", "actualité", "news" ->
                        localizedType = context.getString(R.string.search_type_news);
                case "biographie", "bio", "biography" ->
                        localizedType = context.getString(R.string.search_type_bio);

                case "podcast" -> localizedType = context.getString(R.string.search_type_podcast);
                case "paroles", "lyrics" ->
                        localizedType = context.getString(R.string.search_type_lyrics);
                default -> {
                    // Unknown types show as the lower-cased raw text, e.g. "Video" shows "video";
                    // an empty or missing type shows the generic label.
                    localizedType = typeText.isEmpty() ? context.getString(R.string.search_type_generic) : typeText;
                }
            }

            typeLabel.setText(localizedType);

            String imageUrl = result.getImage();
            // The same placeholder covers loading and failure, and the cross-fade runs when the
            // full image replaces it.
            RequestBuilder requestBuilder = (RequestBuilder) Glide.with(itemView.getContext()).load(imageUrl).placeholder(R.drawable.placeholder_search_result);

            ((RequestBuilder) requestBuilder
                    .error(R.drawable.placeholder_search_result))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .thumbnail(0.2f)
                    .into(resultHolder.thumbnail);

            itemView.setOnClickListener(new ActionClickListener4(1, clickListener, result));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a header; any other value inflates a result row.
        if (viewType == 0) {
            return new SearchHeaderViewHolder(inflater.inflate(R.layout.item_search_header, parent, false));
        } else {
            return new SearchResultViewHolder(inflater.inflate(R.layout.item_search_result, parent, false));
        }
    }
}
