package app.chat2;

import android.util.Log;
import android.view.View;

import app.core2.Notifier;

import com.talnodor.api.response.StatusResponse;
import com.talnodor.slyradiotv.PrivateChatActivity;
import com.talnodor.slywebradio.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What parameter holds depends on the method called: a String in a, a8.c_2 in parseSettings, a
 * Type in e, and the activity in f and g. Any other type throws ClassCastException.
 */
public final class ChatActionHandler implements rb.k_2, gh.f_2, vd.i_2 {

    public ChatActionHandler(final Object parameter) {
        this.parameter = parameter;
    }

    @Override
    public final void a(final Throwable cause) {
        g2.p_2.h("custom command " + (String) this.parameter + " produced an error: " + cause.getMessage(), cause);
    }

    public final qc.c_2 parseSettings(final JSONObject json) throws JSONException {
        qc.h_2 transform;
        int settingsVersion = json.getInt("settings_version");
        // A missing settings_version throws JSONException. Any version other than 3 falls back to
        // default values rather than failing.
        if (settingsVersion != 3) {
            Log.e("FirebaseCrashlytics", "Could not determine SettingsJsonTransform for settings version " + settingsVersion + ". Using default settings values.", (Throwable)null);
            transform = new qc.a_2();
        }
        else {
            transform = new qc.j();
        }
        return transform.a((a8.c_2)this.parameter, json);
    }

    @Override
    public final Object e() {
        final Type parameter = (Type) this.parameter;
        // EnumMap needs a concrete key class, so a raw type or a type-variable key is rejected.
        if (!(parameter instanceof ParameterizedType)) {
            throw new td.p_2("Invalid EnumMap type: " + parameter.toString());
        }
        final Type keyType = ((ParameterizedType)parameter).getActualTypeArguments()[0];
        if (!(keyType instanceof Class<?>)) {
            throw new td.p_2("Invalid EnumMap type: " + parameter.toString());
        }
        return new EnumMap((Class<Enum>)keyType);
    }

    @Override
    public void f(final gh.d_2 call, final gh.c0_2 result) {
        final PrivateChatActivity activity = (PrivateChatActivity) this.parameter;
        // Replies can arrive after the screen closes, so views are left alone then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity.sendButton != null) {
            activity.sendButton.setEnabled(true);
        }
        if (activity.uploadProgressBar != null) {
            activity.uploadProgressBar.setVisibility(View.GONE);
        }
        // A failed reply only re-enables the controls, with no error shown. Only g reports a
        // failure.
        if (result.a.g() && result.b != null && ((StatusResponse) result.b).isSuccess()) {
            activity.loadMessages();
        }
    }

    @Override
    public void g(final gh.d_2 call, final Throwable error) {
        final PrivateChatActivity activity = (PrivateChatActivity) this.parameter;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        if (activity.sendButton != null) {
            activity.sendButton.setEnabled(true);
        }
        if (activity.uploadProgressBar != null) {
            activity.uploadProgressBar.setVisibility(View.GONE);
        }
        Notifier.showError(activity, activity.getString(R.string.failed_to_send_gif));
    }

    @Override
    public void onSuccess(final Object response) {
        // No-op
    }

    public ChatActionHandler() {}

    public Object parameter;
}
