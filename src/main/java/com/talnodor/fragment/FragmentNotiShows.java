/*
 * Lists the user's show reminders in a swipeable list, with a shimmer while the list loads and an
 * empty-state view when there are none. onViewCreated sets up the list and asks ReminderScheduler
 * to reconcile reminders with the server for the stored user id, using a callback that receives
 * this fragment. showAlerts replaces the adapter's items, switches between the list and the empty
 * view, and warns when exact alarms are not permitted. showDeleteConfirm asks before a reminder is
 * deleted and passes the row position to its confirm, cancel and dismiss listeners.
 */
package com.talnodor.fragment;

import app.reminders.ReminderItem;
import app.reminders.ReminderScheduler;
import app.ui2.CloseClickListener;
import app.ui2.ConfirmClickListener;
import app.ui2.DeleteReminderClickListener;
import app.ui2.NotiShowClickListener;
import app.ui2.NotiShowsCancelListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.datepicker.x_2;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.slywebradio.R;
import com.talnodor.utils.UserPreferencesStore;

import java.util.ArrayList;
import java.util.List;

public class FragmentNotiShows extends androidx.fragment.app.Fragment {

    public RecyclerView alertsList;
    public AlertAdapter adapter;
    public View emptyStateView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Passing the layout id to the Fragment constructor lets the default onCreateView inflate it,
     * so only onViewCreated is overridden.
     */
    public FragmentNotiShows() {
        super(R.layout.fragment_noti_shows);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        // Liaison des vues
        alertsList = view.findViewById(R.id.recycler_shows_alerts);
        emptyStateView = view.findViewById(R.id.empty_state_alerts);
        shimmerLayout = view.findViewById(R.id.shimmer_view_container);

        // Configuration de la RecyclerView et de son adaptateur
        alertsList.setLayoutManager(new LinearLayoutManager(requireContext()));
        // The adapter starts empty, and showAlerts later refills this same list in place.
        adapter = new AlertAdapter(new ArrayList<>());
        alertsList.setAdapter(adapter);

        // Ajout de la fonctionnalité de swipe pour supprimer
        ShowSwipeCallback swipeCallback = new ShowSwipeCallback(this);
        // ItemTouchHelper adds swipe handling from ShowSwipeCallback, which receives this
        // fragment.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(alertsList);

        // Configuration du bouton retour
        View backButton = view.findViewById(R.id.btn_back);
        if (backButton != null) {
            backButton.setOnClickListener(new CloseClickListener());
        }

        // The shimmer shows until showAlerts stops it. The view is optional in the layout, hence
        // the null checks here and there.
        if (shimmerLayout != null) {
            shimmerLayout.setVisibility(View.VISIBLE);
            shimmerLayout.startShimmer();
        }

        // Charger la liste serveur
        int uid = UserPreferencesStore.getServerUserId(requireContext());
        // Reconciliation runs for the server user id read from preferences, and its callback is
        // built with this fragment and code 1.
        ReminderScheduler.reconcileWithServer(requireContext().getApplicationContext(), uid,
                new com.google.android.material.datepicker.h_2(this, 1));
    }

    /**
     * Met à jour l'interface utilisateur avec la liste des rappels actuels.
     */
    public final void showAlerts(List<ReminderItem> reminders) {
        // This touches views directly, so it must run on the main thread after the view exists.
        // The shimmer is stopped first so it does not cover the list.
        if (shimmerLayout != null) {
            shimmerLayout.stopShimmer();
            shimmerLayout.setVisibility(View.GONE);
        }

        // The adapter's list is final, so it is cleared and refilled rather than replaced.
        // notifyDataSetChanged then rebinds every row.
        adapter.items.clear();
        adapter.items.addAll(reminders);
        adapter.notifyDataSetChanged();

        // An empty result hides the list and shows the empty-state view; otherwise the list shows
        // and the empty-state view is hidden.
        boolean empty = reminders.isEmpty();
        alertsList.setVisibility(empty ? View.GONE : View.VISIBLE);
        emptyStateView.setVisibility(empty ? View.VISIBLE : View.GONE);

        // The permission warning appears only when there is at least one reminder. It stays until
        // it is dismissed or its action is used, and the action listener x_2 receives this
        // fragment with code 3.
        if (!empty && !ReminderScheduler.hasExactAlarmPermission(requireContext())) {
            Snackbar snackbar = Snackbar
                    .make(alertsList, R.string.message_permission_alarm, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.ouvrir_les_param_tres, new x_2(this, 3));
            snackbar.show();
        }
    }

    /**
     * Inner class, so each adapter belongs to the fragment that created it and reads that
     * fragment's resources and strings.
     */
    public final class AlertAdapter
            extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {
        public final FragmentNotiShows fragment = FragmentNotiShows.this;

        /**
         * This list is owned by the adapter and rewritten in place by showAlerts.
         */
        public final ArrayList<ReminderItem> items;

        public AlertAdapter(final ArrayList<ReminderItem> items) {
            this.items = items;
        }

        @Override
        public final AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_show_alert, parent, false);
            AlertViewHolder holder = new AlertViewHolder(view);

            holder.logoImage = view.findViewById(R.id.show_logo);
            holder.nameText = view.findViewById(R.id.show_name);
            holder.timeText = view.findViewById(R.id.time_before);
            holder.deleteButton = view.findViewById(R.id.btn_delete_alert);

            return holder;
        }

        @Override
        public final void onBindViewHolder(AlertViewHolder holder, int position) {
            ReminderItem reminder = items.get(position);

            holder.nameText.setText(reminder.title);

            // Formater l'affichage du rappel
            FragmentNotiShows fragment = FragmentNotiShows.this;
            String[] days = fragment.getResources().getStringArray(R.array.days_of_week);
            // dayOfWeek is a Calendar day (Sunday 1 to Saturday 7) and the names start on Monday:
            // 2 picks days[0] and 1 picks days[6]. Any value outside 1..7 shows an empty day name.
            int day = reminder.dayOfWeek;
            // schedule_format receives the day name, hour, minute and advance minutes in that
            // order. For example, day 4 picks days[(4 + 5) % 7], which is days[2].
            holder.timeText.setText(fragment.getString(R.string.schedule_format,
                    day >= 1 && day <= 7 ? days[(day + 5) % 7] : "", reminder.startHour24, reminder.startMinute,
                    reminder.advanceMinutes));

            String logo = reminder.showImage;
            // A null or empty logo loads an empty string, so the placeholder is what appears. A
            // value starting with http is used as is, and anything else, such as a bare file name,
            // is appended to the storage base path.
            String full = (logo == null || logo.isEmpty()) ? "" :
                    (logo.startsWith("http") ? logo : "https://cdn.example/storage//storage/shows/" + logo);
            // circleCrop draws the logo as a circle, and the placeholder shows while loading.
            Glide.with(holder.itemView).load(full).placeholder(R.drawable.logoradio).circleCrop().into(holder.logoImage);

            // A new listener is set on each bind with the current reminder and holder, because a
            // recycled row can show a different reminder.
            holder.deleteButton.setOnClickListener(new ConfirmClickListener(this, reminder, holder, 1));
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Static nested class. Its view fields are filled once per inflated row by
         * onCreateViewHolder, not in its constructor.
         */
        public static final class AlertViewHolder
                extends RecyclerView.ViewHolder {

            public ImageView logoImage;
            public TextView nameText;
            public TextView timeText;
            public ImageButton deleteButton;

            public AlertViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Affiche un BottomSheet pour confirmer la suppression.
     */
    public static void showDeleteConfirm(FragmentNotiShows shows, ReminderItem reminder, int position) {
        // Static, so the fragment is passed in explicitly. The sheet uses
        // AppBottomSheetDialogTheme.
        BottomSheetDialog bottomSheet = new BottomSheetDialog(shows.requireContext(), R.style.AppBottomSheetDialogTheme);
        View sheetView = shows.getLayoutInflater().inflate(R.layout.bsheet_confirm_delete_show_alert, null);
        bottomSheet.setContentView(sheetView);

        TextView msg = sheetView.findViewById(R.id.tv_confirm_msg);
        // The message is filled with the reminder's advance minutes and show title.
        msg.setText(shows.getString(R.string.msg_confirm_delete, reminder.advanceMinutes, reminder.title));

        // Confirm gets the reminder, the position and the sheet. The cancel button and cancelling
        // by back press or outside touch both reach listeners that get the position.
        sheetView.findViewById(R.id.btn_confirm_delete).setOnClickListener(new DeleteReminderClickListener(shows, reminder, position, bottomSheet));

        sheetView.findViewById(R.id.btn_cancel).setOnClickListener(new NotiShowClickListener(shows, position, bottomSheet));
        bottomSheet.setOnCancelListener(new NotiShowsCancelListener(shows, position));
        bottomSheet.show();
    }

}
