// Library cases cut from src/main/java/app/chat2/ChatActionHandler.java: media3 FutureCallback (custom command error), Crashlytics SettingsJsonParser, Gson ConstructorConstructor EnumMap constructor; R8 had merged them with the app's GIF-send callback
import android.util.Log;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;

import org.json.JSONException;
import org.json.JSONObject;

    @Override
    public final void a(final Throwable cause) {
        // The parameter holds the action string, which is put into the error message.
        g2.p_2.h("custom command " + (String) this.parameter + " produced an error: " + cause.getMessage(), cause);
    }

    public final qc.c_2 parseSettings(final JSONObject json) throws JSONException {
        qc.h_2 transform;
        int settingsVersion = json.getInt("settings_version");
        // Only version 3 uses qc.j; any other version logs an error and falls back to qc.a_2.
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
        // The type must be parameterized with a Class as its first argument, e.g. EnumMap<Color,
        // String> gives key class Color; a raw EnumMap or a type-variable key throws td.p_2.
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
    public void onSuccess(final Object response) {
        // No-op
    }

    public ChatActionHandler() {}
