/*
 * Shows a bottom sheet that counts down five seconds and then skips to the next item in the player
 * service, with a cover, a title and two buttons. onStart binds the service and posts the first
 * tick on the main-thread handler. Each tick reposts itself every 100 ms until the count reaches
 * zero and playNextAndDismiss runs. onStop cancels pending ticks and unbinds, so a sheet stopped
 * before the end does not skip on its own. The handler, secondsLeft and the bind flags are shared
 * by the lifecycle methods, the tick and the connection callbacks.
 */
package app.ui3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.talnodor.player.PlayerService;
import com.talnodor.slywebradio.R;

import app.core2.MainThreadHandler;
import app.ui.MultiClickListener;
import app.ui2.ClickDispatcher;

public class BingeAutoplaySheet extends BottomSheetDialogFragment {

    public final MainThreadHandler handler = new MainThreadHandler();
    public CircularProgressIndicator progressIndicator;
    public TextView countdownText;
    /**
     * Counts ticks of 100 ms rather than seconds: 50 ticks make the five seconds, and onStart
     * resets it to 50.
     */
    public int secondsLeft = 50;
    /**
     * An empty title suppresses the snackbar in playNextAndDismiss.
     */
    public String title     = "";
    public boolean serviceBound = false;
    /**
     * Set once bindService has been called and cleared on unbind, while serviceBound only follows
     * the connection callbacks.
     */
    private boolean bindRequested = false;

    public final ConnectionHandler connection = new ConnectionHandler();
    public final CountdownTask countdownTask = new CountdownTask();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.bs_binge_autoplay, container, false);

        Bundle args = getArguments();
        // Arguments are optional: a missing bundle or key gives "" for both title and cover.
        title = args != null ? args.getString("title", "") : "";
        String cover = args != null ? args.getString("cover", "") : "";

        ImageView coverView = v.findViewById(R.id.binge_sheet_cover);
        // With an empty cover URL nothing is loaded and the layout's own image stays.
        if (!cover.isEmpty()) {
            com.bumptech.glide.Glide.with(this).load(cover).centerCrop().into(coverView);
        }

        ((TextView) v.findViewById(R.id.binge_sheet_title)).setText(title);

        progressIndicator = v.findViewById(R.id.binge_sheet_progress);
        // Max and start value match the 50-tick count, so the ring drains one step per tick.
        progressIndicator.setMax(50);
        progressIndicator.setProgress(50);

        countdownText = v.findViewById(R.id.binge_sheet_countdown);
        // Matches what the first tick shows: (49 / 10) + 1 = 5.
        countdownText.setText("5");

        v.findViewById(R.id.binge_sheet_play_now).setOnClickListener(new ClickDispatcher(this, 2));
        v.findViewById(R.id.binge_sheet_cancel).setOnClickListener(new MultiClickListener(this, 5));
        return v;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Intent intent = new Intent(requireContext(), PlayerService.class);
        requireContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        bindRequested = true;
        // Reset so a restarted sheet counts the full five seconds again; post runs the first tick
        // at once, taking the count to 49.
        secondsLeft = 50;
        handler.post(countdownTask);
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Removing all callbacks stops any pending tick. bindRequested is set whenever bindService
        // was called, and it is cleared here so unbinding happens at most once.
        handler.removeCallbacksAndMessages(null);
        if (bindRequested) {
            requireContext().unbindService(connection);
            bindRequested = false;
            serviceBound = false;
        }
    }

    public final void playNextAndDismiss() {
        // Cancelling first means no later tick can call this again, whether the countdown or a
        // button got here.
        handler.removeCallbacksAndMessages(null);
        if (!isAdded()) {
            return;
        }
        dismiss();
        // The skip is sent as a start command carrying the player.SKIP_NEXT action.
        Intent serviceIntent = new Intent(requireContext(), PlayerService.class)
                .setAction("player.SKIP_NEXT");
        requireContext().startService(serviceIntent);
        // The snackbar goes on the activity's content view because the sheet itself is being
        // dismissed; its text is the lecture string followed by the title.
        if (!title.isEmpty()) {
            View rootView = requireActivity().findViewById(android.R.id.content);
            if (rootView != null) {
                Snackbar.make(rootView,
                        getString(R.string.lecture) + title,
                        Snackbar.LENGTH_SHORT
                ).show();
            }
        }
    }

    private final class ConnectionHandler implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast requires the service to return its LocalBinder; any other binder type
            // throws ClassCastException.
            PlayerService.LocalBinder b = (PlayerService.LocalBinder) binder;
            PlayerService host = b.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            serviceBound = false;
        }
    }

    // Ticks every 100 ms; 50 ticks make the 5-second countdown.
    private final class CountdownTask implements Runnable {
        @Override
        public void run() {
            // A tick that runs after the fragment is detached returns without reposting, which
            // ends the loop.
            if (!isAdded()) {
                return;
            }
            secondsLeft--;
            progressIndicator.setProgress(secondsLeft);
            // Worked example: counts 49 to 40 show 5, 39 to 30 show 4, 9 to 1 show 1, and at 0 the
            // text shows 1 while playNextAndDismiss runs.
            countdownText.setText(String.valueOf((secondsLeft / 10) + 1));
            if (secondsLeft <= 0) {
                playNextAndDismiss();
            } else {
                handler.postDelayed(this, 100);
            }
        }
    }
}
