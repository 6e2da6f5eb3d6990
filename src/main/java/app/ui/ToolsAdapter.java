/*
 * Shows a grid of tool icons from a list of string keys. Each key is mapped through a fixed static
 * table to an icon and a label, and the label is used as the content description. Each bind
 * attaches a new ToolClickListener that carries the key, and that listener resolves the key
 * through the host fragment reached via the listener field. Keys missing from the table still
 * appear, with a fallback logo and no description, so the list and the table need not match.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slywebradio.R;

import app.events.DelegatingCallback;

import java.util.HashMap;
import java.util.List;

public final class ToolsAdapter extends RecyclerView.Adapter {
    /**
     * Filled with seven keys when the class loads; a key not in it binds to the fallback icon.
     */
    public static final HashMap TOOL_ITEMS;
    /**
     * An application context, so holding it in the adapter does not keep an activity alive.
     */
    public final Context appContext;
    /**
     * The order of keys is the display order; the list is kept as given, not copied.
     */
    public final List<String> keys;
    /**
     * ToolClickListener casts its target to SocialToolsFragment, so it must wrap that fragment.
     */
    public final DelegatingCallback listener;

    static {
        HashMap hashMap = new HashMap();
        TOOL_ITEMS = hashMap;
        hashMap.put("horoscope", new ToolItem(R.drawable.iv_horoscope, R.string.tool_horoscope));
        hashMap.put("ephemeride", new ToolItem(R.drawable.iv_ephemeride, R.string.tool_ephemeride));
        hashMap.put("journal", new ToolItem(R.drawable.iv_journal, R.string.tool_journal));
        hashMap.put("meteo", new ToolItem(R.drawable.iv_meteo, R.string.tool_meteo));
        hashMap.put("scroll", new ToolItem(R.drawable.iv_thescrolling, R.string.tool_scroll));
        hashMap.put("progtv", new ToolItem(R.drawable.iv_progtv, R.string.tool_progtv));
        hashMap.put("cinema", new ToolItem(R.drawable.iv_sortiescine, R.string.tool_cinema));
    }

    /**
     * Value pair of icon and label resource ids, with equality defined on both.
     */
    public static final class ToolItem {
        public final int iconRes;

        public final int labelRes;

        public ToolItem(int iconRes, int labelRes) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
        }

        @Override
        public final boolean equals(Object obj) {
            if ((obj instanceof ToolItem) && this.iconRes == ((ToolItem) obj).iconRes && this.labelRes == ((ToolItem) obj).labelRes) {
                return true;
            }
            return false;
        }

        @Override
        public final int hashCode() {
            // Example: icon 3 and label 5 hash to 3 * 31 + 5 = 98, and equal items always hash
            // equally.
            return (this.iconRes * 31) + this.labelRes;
        }

        // Record-style text: ToolItem[a=..., b=...]
        @Override
        public final String toString() {
            Object[] values = {Integer.valueOf(this.iconRes), Integer.valueOf(this.labelRes)};
            String[] names = "a;b".length() == 0 ? new String[0] : "a;b".split(";");
            StringBuilder sb = new StringBuilder();
            sb.append(ToolItem.class.getSimpleName());
            sb.append("[");
            for (int i = 0; i < names.length; i++) {
                sb.append(names[i]);
                sb.append("=");
                sb.append(values[i]);
                if (i != names.length - 1) {
                    sb.append(", ");
                }
            }
            return sb.append("]").toString();
        }
    }

    public static final class ToolViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iconView;

        public ToolViewHolder(View view) {
            super(view);
            this.iconView = (ImageView) view.findViewById(R.id.img_tool_icon);
        }
    }

    public ToolsAdapter(Context context, List<String> keys, DelegatingCallback listener) {
        this.appContext = context.getApplicationContext();
        this.keys = keys;
        this.listener = listener;
        // Ids are not stable, so updates rebind rows by position.
        setHasStableIds(false);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.keys.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ToolViewHolder toolViewHolder = (ToolViewHolder) viewHolder;
        ImageView imageView = toolViewHolder.iconView;
        String str = (String) this.keys.get(i);
        ToolItem toolItem = (ToolItem) TOOL_ITEMS.get(str);
        if (toolItem != null) {
            imageView.setImageResource(toolItem.iconRes);
            // The label is used only as the content description, read through the application
            // context.
            imageView.setContentDescription(this.appContext.getString(toolItem.labelRes));
        } else {
            imageView.setImageResource(R.drawable.logoradio);
            // Clearing the description stops a recycled view from keeping the previous tool's
            // label.
            imageView.setContentDescription(null);
        }
        // A new listener is made on every bind; kind 0 with this adapter as owner and the key as
        // payload matches the casts in ToolClickListener.
        imageView.setOnClickListener(new ToolClickListener(0, this, str));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so RecyclerView attaches the row itself.
        return new ToolViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_tool, viewGroup, false));
    }
}
