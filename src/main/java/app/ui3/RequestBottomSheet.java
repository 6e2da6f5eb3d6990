package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.talnodor.api.response.BasicResponse;
import com.talnodor.slywebradio.R;

import app.core2.ParticipationGuard;
import app.ui2.ClickDispatcher2;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Song request sheet (player request icon, quick action, registry SONGREQUEST): the title and the
 * artist of the wished song and an anonymous switch. SongRequestClick validates and sends it
 * (addSongRequest); the participations button opens the user's past requests and dedications.
 */
public class RequestBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottomsheet_song_request, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        EditText titleInput = view.findViewById(R.id.et_request_title);
        EditText artistInput = view.findViewById(R.id.et_request_artist);
        SwitchMaterial anonymousSwitch = view.findViewById(R.id.switch_request_anonymous);
        MaterialButton sendButton = view.findViewById(R.id.btn_send_request);
        // The label is kept so that a failed send can put it back.
        CharSequence sendText = sendButton.getText();
        // A request still in flight (the sheet was closed and opened again) keeps the button busy.
        if (ParticipationGuard.activeKeys.contains("request")) {
            sendButton.setEnabled(false);
            sendButton.setText(R.string.envoi_en_cours);
        }
        sendButton.setOnClickListener(new SongRequestClick(this, titleInput, artistInput, anonymousSwitch, sendButton, sendText));
        view.findViewById(R.id.btn_request_participations).setOnClickListener(new ClickDispatcher2(this, 11));
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    /** A message over the sheet; nothing once the sheet is gone. */
    public final void showSnackbar(int messageRes, int duration) {
        if (isAdded() && getView() != null) {
            Snackbar.make(getView(), messageRes, duration).show();
        }
    }

    /**
     * Reply to addSongRequest. The "request" slot is freed first, on every path. A request that
     * went through is remembered under its key, so the same one is refused for a while, then the
     * sheet closes with a message on the activity. Otherwise the button comes back and the sheet
     * tells that the request was not sent.
     */
    public static final class RequestCallback implements Callback<BasicResponse<Void>> {
        public final RequestBottomSheet sheet;
        public final Context appContext;
        public final String participationKey;
        public final FragmentActivity activity;
        public final MaterialButton button;
        public final CharSequence buttonText;

        public RequestCallback(RequestBottomSheet sheet, Context appContext, String participationKey, FragmentActivity activity, MaterialButton button, CharSequence buttonText) {
            this.sheet = sheet;
            this.appContext = appContext;
            this.participationKey = participationKey;
            this.activity = activity;
            this.button = button;
            this.buttonText = buttonText;
        }

        @Override
        public void onResponse(Call<BasicResponse<Void>> call, Response<BasicResponse<Void>> response) {
            ParticipationGuard.release("request");
            BasicResponse<Void> body = response.body();
            if (response.isSuccessful() && body != null && body.isSuccess()) {
                ParticipationGuard.recordParticipation(appContext, "request", participationKey);
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Snackbar.make(activity.findViewById(android.R.id.content), R.string.request_sent, Snackbar.LENGTH_LONG).show();
                }
                if (sheet.isAdded()) sheet.dismiss();
            } else {
                failed();
            }
        }

        @Override
        public void onFailure(Call<BasicResponse<Void>> call, Throwable t) {
            ParticipationGuard.release("request");
            failed();
        }

        private void failed() {
            button.setEnabled(true);
            button.setText(buttonText);
            sheet.showSnackbar(R.string.request_not_sent, Snackbar.LENGTH_LONG);
        }
    }
}
