// Library cases cut from src/main/java/app/util/AppUtils.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import adapter.JsonElement;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.datastore.preferences.protobuf.n1_2;

import app.background.CodecUtils;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzpb;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.talnodor.slywebradio.R;
import java.io.IOException;
import java.io.StringReader;
import java.util.TreeMap;

import json.JsonNull;
import json.JsonParseException;
import json.JsonTree;
import json.ParseException2;

import state.StateListener;

import stream.JsonReader2;
import stream.JsonToken;
import stream.MalformedJsonException;

import support.ListenerOwner;

import tasks.MainTask;

    /**
     * These are lazily filled caches where null means not yet looked up, so a package-manager
     * feature query is skipped once its flag holds a value.
     */
    public static Boolean cachedWatchFlag = null;

    public static Boolean cachedCnGoogleFlag = null;

    public static Boolean cachedFlagD = null;

    public static Boolean cachedFlagE = null;

    /**
     * Maps a biometric error code to a localized message; a null context returns the empty string
     * instead of looking one up.
     */
    public static String getBiometricErrorString(Context context, int errorCode) {
        if (context == null) return "";

        switch (errorCode) {
            case 1:
                return context.getString(R.string.fingerprint_error_hw_not_available);
            // Codes 7 and 9 share the lockout message. Any code not listed here, for example 3, is
            // logged and falls back to the default message.
            case 7:
            case 9:
                return context.getString(R.string.fingerprint_error_lockout);
            case 10:
                return context.getString(R.string.fingerprint_error_user_canceled);
            case 11:
                return context.getString(R.string.fingerprint_error_no_fingerprints);
            case 12:
                return context.getString(R.string.fingerprint_error_hw_not_present);
            default:
                Log.e("BiometricUtils", "Unknown error code: " + errorCode);
                return context.getString(R.string.default_error_msg);
        }
    }

    /**
     * Fills both cached flags on the first call and reuses them afterwards. The result is true
     * only when the cn.google feature is present and the platform is API 30 or later.
     */
    public static boolean isWatchWithCnGoogle(Context context) {
        PackageManager pm = context.getPackageManager();
        if (cachedWatchFlag == null) {
            boolean isWatch = pm.hasSystemFeature("android.hardware.type.watch");
            cachedWatchFlag = Boolean.valueOf(isWatch);
        }
        if (cachedCnGoogleFlag == null) {
            boolean hasCnGoogle = context.getPackageManager().hasSystemFeature("cn.google");
            cachedCnGoogleFlag = Boolean.valueOf(hasCnGoogle);
        }
        return cachedCnGoogleFlag.booleanValue() && Build.VERSION.SDK_INT >= 30;
    }

    /**
     * Returns wall-clock milliseconds, which jump when the system clock is changed; the coroutine
     * utilities' now() uses elapsed realtime instead.
     */
    @Override
    public long now() {
        return System.currentTimeMillis();
    }

    /**
     * Returns a fresh key-sorted map on each call.
     */
    @Override
    public Object create() {
        return new TreeMap();
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Forces lenient parsing for this single element read and restores the caller's setting in
     * finally, even when the read throws.
     */
    public static JsonTree parseJsonReader(JsonReader2 reader) {
        boolean oldLenient = reader.lenient;
        reader.lenient = true;
        // Stack overflow and out-of-memory errors raised while reading are rethrown as n1_2, with
        // the reader's text in the message; other exceptions pass through unchanged.
        try {
            return JsonElement.readJsonElement(reader);
        } catch (StackOverflowError e) {
            throw new n1_2("Failed parsing JSON source: " + reader + " to Json", e);
        } catch (OutOfMemoryError e) {
            throw new n1_2("Failed parsing JSON source: " + reader + " to Json", e);
        } finally {
            reader.lenient = oldLenient;
        }
    }

    /**
     * Parses a whole string into one tree and rejects trailing content. For "1 2" the first number
     * is read, peek then returns a number token rather than END_DOCUMENT, and ParseException2 is
     * thrown.
     */
    public static JsonTree parseJsonString(String json) {
        StringReader stringReader = new StringReader(json);
        try {
            JsonReader2 reader = new JsonReader2(stringReader);
            JsonTree element = parseJsonReader(reader);
            // A JsonNull result skips the end-of-document check.
            if (!(element instanceof JsonNull)) {
                JsonToken endToken = reader.peek();
                if (endToken != JsonToken.END_DOCUMENT) {
                    throw new ParseException2("Did not consume the entire document.");
                }
            }
            return element;
        }
        catch (MalformedJsonException e) {
            // Malformed input and bad numbers become ParseException2, while other I/O failures
            // become JsonParseException.
            throw new ParseException2(e);
        }
        catch (IOException e) {
            throw new JsonParseException(e);
        }
        catch (NumberFormatException e) {
            throw new ParseException2(e);
        }
    }

    /**
     * Picks the value by type. Types 8, 9 and 10 each return their own getter's value, and 11
     * narrows zzng.zzo() to int and boxes it. Any other type returns zzpb.zzb().
     */
    @Override
    public Object zza() {
        int i = this.type;
        if (i == 8) {
            return zznx.zzc();
        }
        if (i == 9) {
            return zzng.zzab();
        }
        if (i != 10) {
            return i != 11
                    ? zzpb.zzb()
                    : Integer.valueOf((int)zzng.zzo());
        }
        return zzng.zzd();
    }

    /**
     * Completes the task source once per call. A successful status sets payload as the result; a
     * failed one sets an exception that CodecUtils.fromStatus builds from the status.
     */
    public static void completeFromStatus(Status status, Object payload, TaskCompletionSource tcs) {
        if (status.isSuccess()) {
            tcs.setResult(payload);
        } else {
            tcs.setException(CodecUtils.fromStatus(status));
        }
    }

    /**
     * A null object hashes as 0, and mixing 0 still gives 0, because both multiplications and the
     * rotation keep it zero.
     */
    public static int hashOf(Object obj) {
        int h = (obj == null) ? 0 : obj.hashCode();
        return mixHashInt(h);
    }

    // Murmur3-style bit mixing of a hash code
    public static int mixHashInt(int h) {
        // The multiply, rotate-left-by-15 and multiply steps wrap on int overflow without error,
        // so any int input yields an int.
        h *= -862048943;
        h = Integer.rotateLeft(h, 15);
        h *= 461845907;
        return h;
    }
