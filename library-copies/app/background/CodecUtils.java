// Library cases cut from src/main/java/app/background/CodecUtils.java (not built; see README.md, 'Library code moved aside')
// R8-merged statics: profileinstaller Encoding (deflate/inflate, little-endian I/O), media3 TtmlRenderUtil.resolveStyle, activity ViewTreeOnBackPressedDispatcherOwner, play-services-base PendingResultUtil, measurement flag getters (MainTask)
// lines 3-10
import app.startup.MainTask;

import app.tasks.BackPressedOwner;

import app.ui.ResultMapper;

import android.view.View;

// lines 15-39
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.k_2;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zznm;
import com.google.android.gms.internal.measurement.zzny;
import com.google.android.gms.internal.measurement.zzpn;
import com.talnodor.slywebradio.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;

import style.TextStyle;

import trace.ErrorTrace;
import trace.TraceBuffer;

import util.KotlinUtils;
// lines 42-42
    public static CodecUtils instance;
// lines 49-224
    public static ErrorTrace keepIfNonEmpty(ErrorTrace errorTrace) {
        // Calls prepare before reading length; a zero length maps any such trace to the shared
        // ErrorTrace.EMPTY, and otherwise the same instance is returned.
        TraceBuffer buffer = errorTrace.buffer;
        buffer.prepare();
        if (buffer.length > 0) {
            return errorTrace;
        }
        return ErrorTrace.EMPTY;
    }

    /**
     * Compresses at level 1. Closing the stream in try-with-resources finishes the deflate and
     * flushes the last bytes into output before toByteArray runs. The finally block calls end
     * because a DeflaterOutputStream built with a caller-supplied Deflater does not end it on
     * close.
     */
    public static byte[] deflate(byte[] content) throws IOException {
        Deflater deflater = new Deflater(1);
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflaterOutput = new DeflaterOutputStream(output, deflater)) {
            deflaterOutput.write(content);
        } finally {
            deflater.end();
        }
        return output.toByteArray();
    }

    public static com.google.android.gms.common.api.b_2 toApiResult(Status status) {
        // Picks k_2 when field c of the status is set, and b_2 otherwise.
        return status.c != null ? new k_2(status)
                : new com.google.android.gms.common.api.b_2(status);
    }

    /**
     * Keeps a compact multi-value. Null plus a gives a; a plus b gives a new list [a, b];
     * appending c to that list adds it in place and returns the same list. An existing value that
     * is itself an ArrayList counts as the list.
     */
    public static final Object appendToList(Object existing, Object item) {
        if (existing == null) {
            return item;
        }
        if (existing instanceof ArrayList) {
            ((ArrayList<Object>) existing).add(item);
            return existing;
        }
        ArrayList<Object> list = new ArrayList<>(4);
        list.add(existing);
        list.add(item);
        return list;
    }

    public static byte[] readFully(InputStream stream, int length) throws IOException {
        byte[] buffer = new byte[length];
        int totalRead = 0;
        // Loops because a single read may return fewer bytes than asked. Hitting end of stream
        // first throws IllegalStateException. A length of 0 returns an empty array without
        // reading.
        while (totalRead < length) {
            int read = stream.read(buffer, totalRead, length - totalRead);
            if (read < 0) {
                throw new IllegalStateException(ResultMapper.buildKey(length, "Not enough bytes to read: "));
            }
            totalRead += read;
        }
        return buffer;
    }

    /**
     * expectedLength is the number of compressed bytes to consume and bufferSize is the exact
     * uncompressed size. Input goes in 2048-byte chunks, and each chunk gets one inflate call into
     * the remaining space of output.
     */
    public static byte[] inflate(FileInputStream stream, int expectedLength, int bufferSize) throws IOException {
        Inflater inflater = new Inflater();
        try {
            byte[] output = new byte[bufferSize];
            int totalWritten = 0;
            int totalRead = 0;
            byte[] inputChunk = new byte[2048];
            while (!inflater.finished() && !inflater.needsDictionary() && totalRead < expectedLength) {
                int read = stream.read(inputChunk);
                if (read < 0) {
                    throw new IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + expectedLength + " bytes");
                }
                inflater.setInput(inputChunk, 0, read);
                try {
                    totalWritten += inflater.inflate(output, totalWritten, bufferSize - totalWritten);
                    // totalRead counts whole chunks, so the check below passes only when the
                    // chunks add up to exactly expectedLength.
                    totalRead += read;
                } catch (DataFormatException e) {
                    // A corrupt stream surfaces as IllegalStateException carrying only the
                    // original message.
                    throw new IllegalStateException(e.getMessage());
                }
            }
            if (totalRead != expectedLength) {
                throw new IllegalStateException("Didn't read enough bytes during decompression. expected=" + expectedLength + " actual=" + totalRead);
            }
            // A result comes back only if the byte count matched and the inflater reached the end
            // of the deflate stream; otherwise the caller gets an exception, never a partial
            // buffer.
            if (inflater.finished()) {
                return output;
            }
            throw new IllegalStateException("Inflater did not finish");
        } finally {
            inflater.end();
        }
    }

    public static long readLittleEndianLong(InputStream stream, int byteCount) throws IOException {
        byte[] bytes = readFully(stream, byteCount);
        long result = 0;
        for (int i = 0; i < byteCount; i++) {
            // Byte i goes into bits 8*i upward, and the mask stops negative bytes from
            // sign-extending. For bytes {1, 2} the result is 1 + (2 << 8) = 513. Only up to 8
            // bytes fit in a long.
            result += ((long) (bytes[i] & 255)) << (i * 8);
        }
        return result;
    }

    /**
     * With a null target, null names gives null and one name returns the map's own style object.
     * Several names give a new TextStyle merged in array order, and an empty array gives null.
     * With a non-null target, each named style is merged into it in place.
     */
    public static TextStyle mergeByNames(TextStyle target, String[] names, Map map) {
        if (target == null) {
            if (names == null) {
                return null;
            }
            if (names.length == 1) {
                return (TextStyle) map.get(names[0]);
            }
            if (names.length > 1) {
                TextStyle merged = new TextStyle();
                for (String name : names) {
                    merged.merge((TextStyle) map.get(name));
                }
                return merged;
            }
            return target;
        }
        if (names != null && names.length == 1) {
            target.merge((TextStyle) map.get(names[0]));
        } else if (names != null && names.length > 1) {
            for (String name : names) {
                target.merge((TextStyle) map.get(name));
            }
        }
        return target;
    }

    public static final void setBackPressedOwner(View view, BackPressedOwner owner) {
        KotlinUtils.checkNotNull(view, "<this>");
        // Stores owner as a view tag under the owner resource id, so it can be read back with
        // getTag on that id.
        view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, owner);
    }

    public static void writeLittleEndian(ByteArrayOutputStream stream, long value, int byteCount) throws IOException {
        byte[] bytes = new byte[byteCount];
        for (int i = 0; i < byteCount; i++) {
            // Writes the lowest byte first and drops any higher bytes. For value 513 and byteCount
            // 2 the bytes are {1, 2}.
            bytes[i] = (byte) ((value >> (i * 8)) & 255);
        }
        stream.write(bytes);
    }

    public static void writeShort(ByteArrayOutputStream stream, int value) throws IOException {
        // Only the low 16 bits survive, so 65537 is written as 1.
        writeLittleEndian(stream, (long) value, 2);
    }
// lines 234-249
    @Override
    public Object createValue() {
        // kind is the value given to the CodecUtils constructor. Cases 6 to 9 each choose a
        // getter, case 8 narrows its value to int, and any other kind falls to the default getter.
        switch (kind) {
            case 6:
                return zzpn.zze();
            case 7:
                return zznm.zzb();
            case 8:
                return (int) zzng.zzao();
            case 9:
                return zzng.zzay();
            default:
                return zzny.zzb();
        }
    }
