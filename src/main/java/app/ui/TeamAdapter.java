/*
 * Shows team members from the adapter's own copy of the given list. Stable ids come from a hash of
 * name and role. Each bind writes name and role, loads the photo through Glide and attaches a
 * SheetActionListener built with code 1, this adapter and the holder.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talnodor.api.models.Team;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;
import java.util.List;

public final class TeamAdapter extends RecyclerView.Adapter<TeamAdapter.TeamViewHolder> {

    /**
     * Filled once from the constructor's list; later changes to the caller's list are not seen.
     */
    public final ArrayList<Team> teams = new ArrayList<>();
    public final TeamClickListener listener;

    public interface TeamClickListener {
        void onTeamClick(Team team);
    }

    public TeamAdapter(List<Team> initial, TeamClickListener listener) {
        // A null list leaves the adapter empty rather than failing.
        if (initial != null)
            teams.addAll(initial);

        this.listener = listener;
        // Set before the adapter is attached, since RecyclerView rejects changing it once
        // observers exist.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        final Team t = teams.get(position);
        final String name = t.getName() != null ? t.getName() : "";
        final String role = t.getRole() != null ? t.getRole() : "";

        // Name "Ana" and role "DJ" give the key "Ana|DJ". Two members sharing both values get the
        // same id.
        final String stableKey = name + "|" + role;
        return stableKey.hashCode();
    }

    @Override
    public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team, parent, false);
        return new TeamViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeamViewHolder holder, int position) {
        final Team team = this.teams.get(position);

        final String name = team.getName() != null ? team.getName() : "";
        final String role = team.getRole() != null ? team.getRole() : "";
        // Nulls are replaced by "" before binding so recycled rows drop old text.
        holder.bind(name, role);

        // A null photo URL ends on the placeholder_team image, which also serves while loading and
        // on error.
        final String photoUrl = team.getImageUrl();
        Glide.with(holder.itemView.getContext())
                .load(photoUrl)
                .placeholder(R.drawable.placeholder_team)
                .error(R.drawable.placeholder_team)
                .thumbnail(0.2f)
                .into(holder.avatarView);

        // The listener gets the holder rather than a position, so the current item can be resolved
        // at click time.
        holder.itemView.setOnClickListener(
                new SheetActionListener(1, this, holder));
    }

    @Override
    public int getItemCount() {
        return teams.size();
    }

    // ── ViewHolder ───────────────────────────────────────────
    public static final class TeamViewHolder extends RecyclerView.ViewHolder {
        public final ImageView avatarView;
        public final TextView nameView, roleView;

        public TeamViewHolder(@NonNull View v) {
            super(v);
            avatarView = v.findViewById(R.id.iv_profile);
            nameView = v.findViewById(R.id.tv_name);
            roleView = v.findViewById(R.id.tv_role);
        }

        /**
         * Writes both labels in one call.
         */
        void bind(String name, String role) {
            nameView.setText(name);
            roleView.setText(role);
        }
    }
}
