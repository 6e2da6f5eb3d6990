// Library cases cut from src/main/java/app/ui2/CompositeHandler.java (not built; see README.md, 'Library code moved aside')
// firebase-crashlytics report JSON parse (BuildIdMappingForArch) and its concat helper, media3 analytics/session lambdas, R8 AutoCloseable backport
// lines 3-6
import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.util.JsonReader;
// lines 11-17
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;
// lines 37-99
    public static String concat(String prefix, StringBuilder suffix) {
        // The suffix goes through append(Object), so it is added by its toString() and a null
        // suffix becomes the text "null". For example, "Missing required properties:" plus " arch
        // buildId" gives "Missing required properties: arch buildId".
        return new StringBuilder(prefix).append((Object)suffix).toString();
    }

    public static Map copyUnmodifiable(HashMap map) {
        // The map is copied into a new HashMap before it is wrapped. A bare unmodifiable wrapper
        // would still show later changes the caller makes to its own map; the copy cuts that link.
        map = new HashMap(map);
        return Collections.unmodifiableMap(map);
    }

    /**
     * Releases the given resource in the way that fits its concrete type.
     */
    public static void closeQuietly(AutoCloseable resource) throws Exception {
        // A null resource fails every instanceof test below and ends at the
        // IllegalArgumentException on the last line.
        if (resource instanceof AutoCloseable) {
            resource.close();
            return;
        }
        if (resource instanceof ExecutorService) {
            ExecutorService service = (ExecutorService)resource;
            // The shared common pool is never shut down here, because other users in the process
            // may still depend on it.
            if (service != ForkJoinPool.commonPool()) {
                boolean terminated = service.isTerminated();
                if (!terminated) {
                    service.shutdown();
                    boolean interrupted = false;
                    // shutdown() only stops new tasks, so the loop waits in one-day slices until
                    // the service reports it has terminated. The first interrupt escalates to
                    // shutdownNow(); any later interrupt just keeps waiting.
                    while (!terminated) {
                        try {
                            terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                        }
                        catch (InterruptedException interruptedException) {
                            if (interrupted) continue;
                            service.shutdownNow();
                            interrupted = true;
                        }
                    }
                    // Catching InterruptedException clears the thread's interrupt status. Setting
                    // it again lets callers still see that an interrupt arrived. For example, one
                    // interrupt during the wait leads to shutdownNow(), the loop runs until
                    // termination, and then the flag is set here.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
            return;
        }
        // Each remaining type is released with its own platform call. A type not listed throws
        // IllegalArgumentException.
        if (resource instanceof TypedArray) {
            ((TypedArray)resource).recycle();
            return;
        }
        if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever)resource).release();
            return;
        }
        if (!(resource instanceof MediaDrm)) throw new IllegalArgumentException();
        ((MediaDrm)resource).release();
    }
// lines 111-121
        int kind = this.kind;
        /**
         * Kind 0 skips both branches. Kind 5 casts the value to l4.r5_2 and calls I() on it. Any
         * other nonzero kind treats the value as an ExecutorService, so a value of another type
         * throws ClassCastException.
         */
        if (kind != 0) {
            if (kind != 5) {
                ((ExecutorService)value).shutdown();
                return;
            }
            ((l4.r5_2)value).I();
            return;
        }
// lines 126-207
    @Override
    public Object b(JsonReader reader) throws IOException {
        String name;
        // The reader must be positioned at the start of a JSON object; the whole object is
        // consumed, including its closing brace.
        reader.beginObject();
        String arch = null;
        String libraryName = null;
        String buildId = null;
        // Unknown names have their values skipped, so extra fields are tolerated. A repeated key
        // overwrites the value read earlier.
        while (reader.hasNext()) {
            name = reader.nextName();
            name.getClass();
            switch (name) {
                default: {
                    reader.skipValue();
                    break;
                }
                case "buildId": {
                    buildId = reader.nextString();
                    if (buildId != null) break;
                    throw new NullPointerException("Null buildId");
                }
                case "arch": {
                    arch = reader.nextString();
                    if (arch != null) break;
                    throw new NullPointerException("Null arch");
                }
                case "libraryName": {
                    libraryName = reader.nextString();
                    if (libraryName != null) break;
                    throw new NullPointerException("Null libraryName");
                }
            }
        }
        // The closing brace is consumed before any result or exception, which leaves the reader
        // just past this object for the caller.
        reader.endObject();
        // An object is built only when all three strings were seen. Key order in the JSON does not
        // matter.
        if (arch != null && libraryName != null && buildId != null) {
            return new lc.c0_2(arch, libraryName, buildId);
        }
        // Missing names are appended in the fixed order arch, libraryName, buildId, each with a
        // leading space. For example, JSON holding only libraryName produces "Missing required
        // properties: arch buildId".
        StringBuilder missing = new StringBuilder();
        if (arch == null) {
            missing.append(" arch");
        }
        if (libraryName == null) {
            missing.append(" libraryName");
        }
        if (buildId == null) {
            missing.append(" buildId");
        }
        String message = concat("Missing required properties:", missing);
        throw new IllegalStateException(message);
    }

    @Override
    public void invoke(Object value) {
        // Every kind ends with listener.getClass(), so the only effects are the cast on the next
        // line and a NullPointerException for a null listener.
        int kind = this.kind;
        l2.b_2 listener = (l2.b_2)value;
        if (kind != 2) {
            if (kind != 3) {
                listener.getClass();
                return;
            }
            listener.getClass();
            return;
        }
        listener.getClass();
    }

    /**
     * This constructor always sets kind 3 and keeps nothing from its argument.
     */
    public CompositeHandler(l2.b_2.a_2 event) {
        this.kind = 3;
    }

    /**
     * Only kind is stored; neither event nor value is kept by this constructor.
     */
    public CompositeHandler(l2.b_2.a_2 event, Object value, int kind) {
        this.kind = kind;
    }
