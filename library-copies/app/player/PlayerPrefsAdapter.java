// Library cases cut from src/main/java/app/player/PlayerPrefsAdapter.java (not built)
import analytics.PlaybackListener;

import android.util.JsonReader;
import cache.CacheEntry;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import app.ui2.CompositeHandler;

import components.DependencyContainer;
import components.InstanceFactory;

import functions.Mapper;

import java.io.IOException;
import java.util.List;

import metadata.FrameDecoder;

import model.ThreadRecord;

import report.JsonTransform;

import util.ListenerGroup;

    /**
     * Folds value's hash into a running hash. With seed 1, multiplier 31 and value "a" (hash 97),
     * the result is (97 + 1) * 31 = 3038. Large results wrap as int arithmetic does, and a null
     * value throws.
     */
    public static int combineHash(int seed, int multiplier, String value) {
        return (value.hashCode() + seed) * multiplier;
    }
    // Accepts the frame ids COMM and MLLT; in version 2 tags the three-letter ids COM and MLL.
    @Override
    public boolean evaluate(int majorVersion, int id0, int id1, int id2, int id3) {
        // In a version 2 tag the fourth id is not checked, so any id3 passes once the first three
        // match.
        return id0 == 67 && id1 == 79 && id2 == 77 && (id3 == 77 || majorVersion == 2) || id0 == 77 && id1 == 76 && id2 == 76 && (id3 == 84 || majorVersion == 2);
    }

    @Override // functions.Mapper
    public Object apply(Object obj) {
        return ((CacheEntry) obj).value;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        // Reads one JSON object into a ThreadRecord. Keys may come in any order, and unknown keys
        // are skipped along with their values.
        reader.beginObject();
        List frames = null;
        String name = null;
        int importance = 0;
        // Bit 0 is set once "importance" has been read.
        byte setFlags = 0;
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            nextName.getClass();
            // Each key is first mapped to an index, or -1 for any other key, so that the second
            // switch can read known fields and skip the rest.
            int fieldIndex = -1;
            switch (nextName) {
                case "frames":
                    fieldIndex = 0;
                    break;
                case "name":
                    fieldIndex = 1;
                    break;
                case "importance":
                    fieldIndex = 2;
                    break;
            }
            switch (fieldIndex) {
                case 0:
                    // Frames are parsed as an array using HomeArtistHolder(6) for the elements. A
                    // null list is rejected at once.
                    frames = JsonTransform.parseArray(reader, new HomeArtistHolder(6));
                    if (frames == null) {
                        throw new NullPointerException("Null frames");
                    }
                    break;
                case 1:
                    name = reader.nextString();
                    if (name == null) {
                        throw new NullPointerException("Null name");
                    }
                    break;
                case 2:
                    // importance is a primitive, so a flag bit rather than a null test records
                    // that it was seen. A repeated key overwrites the earlier value.
                    importance = reader.nextInt();
                    setFlags = (byte) (setFlags | 1);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // After the object closes, each missing field is named in order. For example, an object
        // with only "name" yields " importance frames", which goes with the prefix to
        // CompositeHandler.concat for the exception message.
        if (setFlags != 1 || name == null || frames == null) {
            StringBuilder missing = new StringBuilder();
            if (name == null) {
                missing.append(" name");
            }
            if ((setFlags & 1) == 0) {
                missing.append(" importance");
            }
            if (frames == null) {
                missing.append(" frames");
            }
            throw new IllegalStateException(
                    CompositeHandler.concat("Missing required properties:", missing));
        }
        return new ThreadRecord(name, importance, frames);
    }
    @Override
    public void invoke(Object obj) {
        // Variants 4, 5 and 6 only cast and null-check the PlaybackListener. Any other variant
        // reports state 1 to a MainTask.Listener.
        switch (this.variant) {
            case 4:
                ((PlaybackListener) obj).getClass();
                break;
            case 5:
                ((PlaybackListener) obj).getClass();
                break;
            case 6:
                ((PlaybackListener) obj).getClass();
                break;
            default:
                ((MainTask.Listener) obj).onStateChanged(1);
                break;
        }
    }

    @Override // components.InstanceFactory
    public Object create(DependencyContainer container) {
        return FirebaseSessionsRegistrar.d(container);
    }

    /**
     * variant selects the branch that invoke takes.
     */
    public PlayerPrefsAdapter(PlaybackListener.EventInfo eventInfo, Object owner, int variant) {
        this.variant = variant;
    }
