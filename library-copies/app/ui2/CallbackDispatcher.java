// Library members cut from src/main/java/app/ui2/CallbackDispatcher.java (not built), merged by R8:
// androidx.viewpager ViewPager insets listener (onApplyWindowInsets, ViewPager constructor),
// play-services-cast remote call (accept), firebase-crashlytics CrashlyticsFileMarker.create
// (createMarkerFile, clear) and the media3 EventMessageEncoder state (int constructor).
import android.graphics.Rect;
import android.os.Parcel;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.internal.cast.zza;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.background.CodecUtils;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

    @Override
    public app.insets.InsetsSnapshot onApplyWindowInsets(View view, app.insets.InsetsSnapshot insets) {
        ViewPager viewPager = (ViewPager) this.target;
        app.insets.InsetsSnapshot i = app.insets.ViewInsets.applyInsets(view, insets);
        if (i.impl.isConsumed()) {
            return i;
        }
        // The same Rect from the constructor is overwritten on every call.
        Rect rect = (Rect) this.payload;
        rect.left = i.left();
        rect.top = i.top();
        rect.right = i.right();
        rect.bottom = i.bottom();
        // Keep the smallest inset reported by any child page.
        int childCount = viewPager.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            app.insets.InsetsSnapshot b = app.insets.ViewInsets.dispatchInsets(viewPager.getChildAt(i2), i);
            rect.left = Math.min(b.left(), rect.left);
            rect.top = Math.min(b.top(), rect.top);
            rect.right = Math.min(b.right(), rect.right);
            rect.bottom = Math.min(b.bottom(), rect.bottom);
        }
        return i.withSystemInsets(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void accept(Object obj, Object obj2) {
        app.castsession.CastSessionState sessionState = (app.castsession.CastSessionState) this.payload;
        String str = (String) this.target;
        com.google.android.gms.common.internal.b_2 client = (app.castremote.CastRemoteClient) obj;
        TaskCompletionSource taskCompletionSource = (TaskCompletionSource) obj2;
        com.google.android.gms.common.internal.o_2.j("Not connected to device", sessionState.connectionState == 2);
        zza service = (app.castremote.CastRemoteService) client.getService();
        Parcel parcel = service.zza();
        parcel.writeString(str);
        service.zzd(5, parcel);
        synchronized (sessionState.lock) {
            if (sessionState.pendingTask == null) {
                sessionState.pendingTask = taskCompletionSource;
            } else {
                taskCompletionSource.setException(CodecUtils.toApiResult(new Status(2001, null, null, null)));
            }
        }
    }

    public void clear() {
        this.payload = null;
        this.target = null;
    }

    public void createMarkerFile() {
        // This creates an empty file named by payload under rootDir. An existing file is left as
        // it is, and an IOException is only logged.
        String str = (String) this.payload;
        try {
            app.crashmarkers.MarkerFileStore markerFileStore = (app.crashmarkers.MarkerFileStore) this.target;
            markerFileStore.getClass();
            new File(markerFileStore.rootDir, str).createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: ".concat(str), e);
        }
    }

    public CallbackDispatcher(ViewPager viewPager) {
        // Kind 6 carries the pager and a new Rect that onApplyWindowInsets reuses.
        this.kind = 6;
        this.target = viewPager;
        this.payload = new Rect();
    }

    public CallbackDispatcher(int i) {
        // Kind 4 makes a 512-byte ByteArrayOutputStream the payload and wraps it in a
        // DataOutputStream as the target, so writes through the target accumulate in the payload.
        // Every other kind leaves both fields null.
        this.kind = i;
        switch (i) {
            case 4:
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(512);
                this.payload = byteArrayOutputStream;
                this.target = new DataOutputStream(byteArrayOutputStream);
                return;
            default:
                return;
        }
    }
