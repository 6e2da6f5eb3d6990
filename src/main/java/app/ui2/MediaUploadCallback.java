/*
 * OkHttp callback for a ChatFragment media upload, invoked on a background thread. Each outcome
 * that reaches the UI is posted to the fragment's uiHandler as a runnable: StartupTask for
 * success, DispatchRunnable mode 2 for a server-reported error, and TaskRunnable3 for an HTTP
 * error. DispatchRunnable mode 4 covers exceptions and network failures. Nothing is posted once
 * the lifecycle flag is cleared or the fragment is detached.
 */
package app.ui2;

import android.os.Handler;
import android.util.Log;

import app.util.AppUtils;
import com.talnodor.slywebradio.R;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public final class MediaUploadCallback implements Callback {
    public final ChatFragment owner;

    public MediaUploadCallback(ChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Handler uiHandler = owner.uiHandler;
        // When the lifecycle flag is cleared, the response is closed without reading its body, so
        // the connection is released.
        if (!((AtomicBoolean) owner.lifecycleFlag.payload).get()) {
            response.close();
            return;
        }

        try {
            if (!owner.isAdded()) {
                response.close();
                return;
            }

            // The body is read once into a string here, and a null body is treated as empty text.
            String responseBody = response.body() != null ? response.body().string() : "";

            if (response.isSuccessful()) {
                Map<String, JsonElement> members = JsonParser.parseString(responseBody).getAsJsonObject().asMap();
                // A body that fails to parse, is not a JSON object or lacks a success field throws
                // here, and the catch below posts it as an error.
                if (members.get("success").getAsBoolean()) {
                    uiHandler.post(new StartupTask(this, 1));
                } else {
                    // Falls back to a fixed server-error text when the body has no error field.
                    String errorMessage = "Erreur serveur";
                    if (members.containsKey("error")) {
                        errorMessage = members.get("error").getAsString();
                    }
                    uiHandler.post(new DispatchRunnable(2, this, errorMessage));
                }
            } else {
                String errorMessage = parseErrorMessage(responseBody, response);
                Log.e("SendMedia", "Erreur " + response.code() + " - Response: " + responseBody);
                uiHandler.post(new TaskRunnable3(0, this, errorMessage));
            }
        } catch (Exception e) {
            if (!owner.isAdded()) return;
            uiHandler.post(new DispatchRunnable(4, this, e));
        }
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        if (!((AtomicBoolean) owner.lifecycleFlag.payload).get()) return;
        if (!owner.isAdded()) return;
        owner.uiHandler.post(new DispatchRunnable(4, this, e));
    }

    /**
     * Prefers the body's error field, then its message field, and otherwise returns the localized
     * code text. For example, a 500 with an unparseable body is logged and yields erreur_code
     * formatted with 500.
     */
    public final String parseErrorMessage(String responseBody, Response response) {
        Object[] args = {response.code()};
        String defaultHttpError = owner.getString(R.string.erreur_code, args);

        try {
            Map<String, JsonElement> members = JsonParser.parseString(responseBody).getAsJsonObject().asMap();
            if (members.containsKey("error")) return members.get("error").getAsString();
            if (members.containsKey("message")) return members.get("message").getAsString();
        } catch (Exception e) {
            Log.e("API_ERROR", "Parsing error", e);
        }
        return defaultHttpError;
    }
}
