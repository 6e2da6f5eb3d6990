// Library methods cut from src/main/java/app/ui2/MultiCallback3.java (not built): a media3 extractor
// seek map (a, time to position), a media3-session controller callback (b), the MediaCodecUtil
// decoder ranking (d) and media3 Player.Listener events (invoke), merged by R8.
import android.os.RemoteException;

    @Override
    public long a(long j) {
        long audioUs = ((c3.w_2) target).e;
        // j is multiplied by target.e before dividing, so the product must fit in a long. For
        // example, j = 2,500,000 and e = 30 give 75,000,000 / 1,000,000 = 75.
        long videoUs = j * audioUs / 1000000L;
        long last = ((c3.w_2) target).j - 1L;
        // The scaled value is passed to g2.o0_2.i with the bounds 0 and target.j − 1.
        return g2.o0_2.i(videoUs, 0L, last);
    }

    @Override
    public void b(l4.c3_2.b_2 cb, int i) throws RemoteException {
        cb.f(i, (l4.w5_2) target);
    }

    @Override
    public int d(Object obj) {
        d2.s_2 format = (d2.s_2) target;
        r2.r_2 info = (r2.r_2) obj;
        String mimeType = info.b;
        // Returns 1 only when info.b equals format.n or r2.w_2.b(format), and info.c(format,
        // false) is true. A null info.b throws NullPointerException.
        if (!mimeType.equals(format.n) && !mimeType.equals(r2.w_2.b(format))) {
            return 0;
        } else {
            return !info.c(format, false) ? 0 : 1;
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (kind) {
            // Kinds 5 and 6 read fields of their own target types. Any other kind requires target
            // to be a d2.f0_2.
            case 5: ((d2.h0_2.c_2) obj).v0(((k2.p0_2) target).k()); break;
            case 6: ((d2.h0_2.c_2) obj).j0(((l4.o5_2) target).C); break;
            default: ((d2.h0_2.c_2) obj).d((d2.f0_2) target); break;
        }
    }
