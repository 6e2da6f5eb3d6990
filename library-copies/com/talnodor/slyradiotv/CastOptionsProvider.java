// Library code that the minifier had inlined into CastOptionsProvider.java
// (lines moved here from the first commit; not built). The class calls the
// library's public method instead. Each block names the method it stood in.

// ---- imports of the inlined CastOptions.Builder
import com.google.android.gms.internal.cast.zzev;
import com.google.android.gms.internal.cast.zzez;

// ---- imports: OptionsProvider, CastOptions internals
import o8.h_2;
import o8.m_2;
import o8.r0_2;
import o8.t0_2;

// ---- getCastOptions: new CastOptions.Builder().setReceiverApplicationId(id).build(), inlined (positional constructor with the defaults)
        // Images and additional session providers are passed as empty lists.
        ArrayList images = new ArrayList<>();

        n8.h_2 mediaOptions = new n8.h_2();

        zzev sessionProvider = zzev.zzb();

        ArrayList additionalSessionProviders = new ArrayList<>();

        zzev.zzb();
        zzev.zzb();
        Object selectedMediaOptions = sessionProvider.zza(o8.c_2.D);

        r0_2 loggerProvider = o8.c_2.B;
        zzez.zzc(loggerProvider, "use Optional.orNull() instead of Optional.or(null)");
        t0_2 contextProvider = o8.c_2.C;
        zzez.zzc(contextProvider, "use Optional.orNull() instead of Optional.or(null)");

        // The arguments are positional, so their order must match this constructor.
        // 0.05000000074505806 is the float 0.05f widened to double.
        return new o8.c_2(
                RECEIVER_APP_ID,
                images,
                true,
                mediaOptions,
                true,
                (p8.a_2) selectedMediaOptions,
                true,
                0.05000000074505806,
                false,
                false,
                false,
                additionalSessionProviders,
                true,
                false,
                loggerProvider,
                contextProvider
        );
