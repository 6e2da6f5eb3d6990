/*
 * Bottom sheet that shows a user's profile from arguments (userId, username, email, avatarUrl) and
 * offers actions by role. onCreate reads the arguments, and onViewCreated fills in the avatar,
 * name and email and wires the message button. Super admins get block and ban buttons, and
 * moderators get a moderation history button; neither appears on one's own profile. The lifecycle
 * flag is set when the view is created and cleared when it is destroyed.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.buffers.ResultHandler;
import app.core2.ImageLoader;
import app.network.UserRoleManager;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

public class UserProfileSheet extends BottomSheetDialogFragment {
    public String username;
    public String email;
    public String avatarUrl;
    public int userId;

    public final ResultHandler lifecycle = new ResultHandler();

    public UserProfileSheet() {
        super(R.layout.bottom_sheet_user_profile);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle f = getArguments();
        // Without arguments, userId stays 0 and the strings stay null; the view then shows the
        // default name and an empty email.
        if (f != null) {
            this.userId   = f.getInt("userId");
            this.username = f.getString("username");
            this.email    = f.getString("email");
            this.avatarUrl = f.getString("avatarUrl");
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Marks the time during which the view exists; onDestroyView clears it before the view is
        // torn down.
        lifecycle.setFlag();
        ImageView ivAvatar   = view.findViewById(R.id.ivUserAvatar);
        TextView  tvUsername = view.findViewById(R.id.tvUsername);
        TextView  tvEmail    = view.findViewById(R.id.tvUserEmail);

        // The placeholder is set first so an image shows while the avatar loads.
        ivAvatar.setImageResource(R.drawable.ic_avatar_placeholder);
        ImageLoader.loadInto(Glide.with(this), avatarUrl, ivAvatar, false, null);
        tvUsername.setText(username != null ? username : getString(R.string.user_default_name));
        tvEmail.setText(email != null ? email : "");

        view.findViewById(R.id.btnSendMessage).setOnClickListener(new ClickHandler3(this, 9));

        // SuperAdmin actions: BLOCK / BAN (hidden when viewing own profile)
        boolean isSelf       = (userId == UserPreferencesStore.getServerUserId(requireContext()));
        // isSelf compares userId with the stored server user id: viewing user 42 while signed in
        // as 42 hides both the admin and moderation actions.
        boolean isSuperAdmin = UserPreferencesStore.isSuperAdmin(requireContext());
        boolean showAdmin    = isSuperAdmin && !isSelf;

        // Layouts without this section are tolerated; a null lookup just skips it.
        View layoutSuperAdmin = view.findViewById(R.id.layoutSuperAdminActions);
        if (layoutSuperAdmin != null) {
            layoutSuperAdmin.setVisibility(showAdmin ? View.VISIBLE : View.GONE);
            if (showAdmin) {
                view.findViewById(R.id.btnBlockUser).setOnClickListener(new ActionClickListener3(this, 7));
                view.findViewById(R.id.btnBanUser).setOnClickListener(new androidx.mediarouter.app.b_2(this, 9));
            }
        }

        // Moderation history button – visible for moderators (not on own profile)
        View btnModHistory = view.findViewById(R.id.btnModerationHistory);
        if (btnModHistory != null) {
            UserRoleManager roleManager = UserRoleManager.getInstance();
            // A missing role is replaced by the guest role before the check; if role is still
            // null, isMod stays false and the button is hidden.
            if (roleManager.role == null) {
                roleManager.applyGuestRole();
            }
            boolean isMod = false;
            if (roleManager.role != null) {
                if (roleManager.role == null) {
                    roleManager.applyGuestRole();
                }
                isMod = roleManager.role.isModerator() && !isSelf;
            }
            btnModHistory.setVisibility(isMod ? View.VISIBLE : View.GONE);
            if (isMod) {
                btnModHistory.setOnClickListener(new ClickDispatcher2(this, 8));
            }
        }
    }

    @Override
    public final void onDestroyView() {
        lifecycle.clearFlag();
        super.onDestroyView();
    }
}
