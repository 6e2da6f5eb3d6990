/*
 * Binds channel members into list rows: avatar, name, last-active text, an online color, a
 * role-tinted badge, and an optional private-message button. Rows are diffed by the callback
 * passed to the constructor. The memberListener field is read at each bind, so setting it only
 * affects rows bound afterwards. A button click is handed to a ClickHandler2 built with kind 1,
 * the listener and the member.
 */
package app.ui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.talnodor.api.models.ChannelMember;
import com.talnodor.slywebradio.R;

import app.core2.ImageLoader;
import androidx.core.content.ContextCompat;
import app.ui2.CallbackDispatcher3;

public final class MemberAdapter extends ListAdapter<ChannelMember, MemberAdapter.MemberViewHolder> {
	/**
	 * Stays null until the owner sets it; while it is null, message buttons get no click handler
	 * from this bind.
	 */
	public CallbackDispatcher3 memberListener = null;

	public interface MemberActionListener {
	}
	public MemberAdapter(@NonNull DiffUtil.ItemCallback<ChannelMember> diffCallback) {
		super(diffCallback);
	}

	@Override
	public final void onBindViewHolder(MemberViewHolder holder, int position) {
		ChannelMember member = getItem(position);
		// The field is copied into a local once, so the whole bind uses a single listener value.
		final CallbackDispatcher3 listener = memberListener;
		final View itemView = holder.itemView;
		final Context context = itemView.getContext();

		ImageLoader.loadInto(Glide.with(context), member.getAvatar(), holder.avatarView, false, member.getUsername());
		// Falls back to the default user name string when the member has no username.
		holder.usernameView.setText(member.getUsername() != null ? member.getUsername() : context.getString(R.string.user_default_name));
		holder.lastActiveView.setText(member.getLastActiveFormatted(context));
		holder.statusIndicator.setBackgroundColor(ContextCompat.getColor(context, member.isOnline() ? R.color.status_online : R.color.status_offline));

		String role = member.getRole();
		final ShapeableImageView roleBadge = holder.roleBadge;
		// A null or empty role hides the badge. Any other role shows it: admin, team and
		// moderator, in any letter case, get their own stroke colors, and every other role, such
		// as "guest", gets the default color.
		if (role != null && !role.isEmpty()) {
			roleBadge.setVisibility(View.VISIBLE);
			switch (role.toLowerCase()) {
				case "admin" -> roleBadge.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.role_admin)));
				case "team" -> roleBadge.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.role_team)));
				case "moderator" -> roleBadge.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.role_mod)));
				default -> roleBadge.setStrokeColor(ColorStateList.valueOf(ContextCompat.getColor(itemView.getContext(), R.color.role_default)));
			}
		} else {
			roleBadge.setVisibility(View.GONE);
		}

		// The layout may lack the message button, and then findViewById leaves this field null, so
		// the check prevents a crash on rows without one.
		if (holder.messageButton != null) {
			ImageButton messageButton = holder.messageButton;
			//暴露的监听器来处理点击
			if (listener != null) {
				messageButton.setOnClickListener(new ClickHandler2(1, listener, member));
			}
		}
	}

	@NonNull
	@Override
	public final MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
		return new MemberViewHolder(view);
	}

	/**
	 * Every child view is looked up once when the holder is created, so a bind only sets content.
	 */
	public static final class MemberViewHolder extends RecyclerView.ViewHolder {
		public final ImageView avatarView;
		public final ShapeableImageView roleBadge;
		public final TextView usernameView, lastActiveView;
		public final View statusIndicator;
		public final ImageButton messageButton;

		public MemberViewHolder(View itemView) {
			super(itemView);
			avatarView = itemView.findViewById(R.id.ivAvatar);
			roleBadge = itemView.findViewById(R.id.ivRoleBadge);
			usernameView = itemView.findViewById(R.id.tvUsername);
			lastActiveView = itemView.findViewById(R.id.tvLastActive);
			statusIndicator = itemView.findViewById(R.id.statusIndicator);
			messageButton = itemView.findViewById(R.id.btnMessagePrivate);
		}
	}
}
