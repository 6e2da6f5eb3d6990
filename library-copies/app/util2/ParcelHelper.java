// Library cases cut from src/main/java/app/util2/ParcelHelper.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.internal.measurement.zzng;
import com.google.android.gms.internal.measurement.zzpc;
import com.google.gson.internal.bind.TypeAdapters;
import app.player.d0_2;

import dh.a0_2;
import dh.c0_2;
import dh.r_2;
import dh.s_2;
import dh.v_2;
import dh.w_2;

import fg.j;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.List;
import java.util.WeakHashMap;
import java.util.logging.Logger;

import mg.p_2;

import app.startup.h0_2;

import sf.e_2;

import t0.b0_2;
import t0.l0_2;

import td.o_2;
import td.q_2;
import td.u_2;

import zd.d_2;

    /**
     * Selects which value zza() returns; it is fixed at construction.
     */
    public final int type;

    public ParcelHelper(int type) {
        this.type = type;
    }

    /**
     * Optional fields are left out entirely when null, so a reader finds no entry for the id. A
     * present Boolean is written as a 4-byte int, 1 or 0.
     */
    public static void writeBooleanOpt(Parcel parcel, int id, Boolean value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value.booleanValue() ? 1 : 0);
    }

    /**
     * When the bundle is null, writeNull decides between writing no entry and writing an entry
     * with size 0. A non-null bundle is framed by a length header that is filled in after the
     * payload is written.
     */
    public static void writeBundle(Parcel parcel, int id, Bundle bundle, boolean writeNull) {
        if (bundle == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeBundle(bundle);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Follows the same null rule as writeBundle: writeNull true records a zero-size entry, and
     * false omits the field.
     */
    public static void writeByteArray(Parcel parcel, int id, byte[] bytes, boolean writeNull) {
        if (bytes == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeByteArray(bytes);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Size 8 matches the eight bytes of a double.
     */
    public static void writeDoubleOpt(Parcel parcel, int id, Double value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeDouble(value.doubleValue());
    }

    /**
     * Packs the field id into the low 16 bits and the payload size into the high 16 bits, so id 3
     * with size 4 gives 3 | (4 << 16) = 262147. Both the id and the size must fit in 16 bits to
     * keep the two parts apart.
     */
    public static void writeHeader(Parcel parcel, int id, int size) {
        parcel.writeInt(id | (size << 16));
    }

    /**
     * Null handling follows writeBundle; the array's element count is written by Parcel inside the
     * framed payload.
     */
    public static void writeIntArray(Parcel parcel, int id, int[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeIntArray(values);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * The payload is a fixed 4 bytes, so the short header form is enough and no back-patching is
     * needed.
     */
    public static void writeIntOpt(Parcel parcel, int id, Integer value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 4);
        parcel.writeInt(value.intValue());
    }

    /**
     * Framed the same way as writeIntArray.
     */
    public static void writeLongArray(Parcel parcel, int id, long[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeLongArray(values);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Writes eight bytes for a long; a null Long writes nothing.
     */
    public static void writeLongOpt(Parcel parcel, int id, Long value) {
        if (value == null) {
            return;
        }
        writeHeader(parcel, id, 8);
        parcel.writeLong(value.longValue());
    }

    /**
     * The parcelable writes itself, with the caller's flags, between the header and the
     * back-patched length.
     */
    public static void writeParcelable(Parcel parcel, int id, Parcelable parcelable, int flags, boolean writeNull) {
        if (parcelable == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcelable.writeToParcel(parcel, flags);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Unlike most array writers there is no writeNull flag, so a null array writes nothing. Inside
     * the frame the element count comes first, then one slot per element.
     */
    public static void writeParcelableArray(Parcel parcel, int id, Parcelable[] parcelables, int flags) {
        if (parcelables == null) {
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        int length = parcelables.length;
        parcel.writeInt(length);
        for (int index = 0; index < length; index++) {
            Parcelable parcelable = parcelables[index];
            // A null element is a single 0 int with no body.
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                // The marker 1 reserves the int slot. After the element writes itself, the slot is
                // overwritten with the element's byte length, end - start (for example 12 for a
                // 12-byte body), and the position returns to end so the next element follows.
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int start = parcel.dataPosition();
                parcelable.writeToParcel(parcel, flags);
                int end = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(end - start);
                parcel.setDataPosition(end);
            }
        }
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Uses the same element layout as writeParcelableArray, but each element is written with flags
     * 0. A null list can still be recorded as a zero-size entry when writeNull is true.
     */
    public static void writeParcelableList(Parcel parcel, int id, List list, boolean writeNull) {
        if (list == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        int size = list.size();
        parcel.writeInt(size);
        for (int index = 0; index < size; index++) {
            // Each element is cast to Parcelable, so a list element of any other type fails with
            // ClassCastException.
            Parcelable parcelable = (Parcelable) list.get(index);
            if (parcelable == null) {
                parcel.writeInt(0);
            } else {
                int sizePosition = parcel.dataPosition();
                parcel.writeInt(1);
                int start = parcel.dataPosition();
                parcelable.writeToParcel(parcel, 0);
                int end = parcel.dataPosition();
                parcel.setDataPosition(sizePosition);
                parcel.writeInt(end - start);
                parcel.setDataPosition(end);
            }
        }
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * A null binder is skipped; otherwise the binder is framed like any other object.
     */
    public static void writeStrongBinder(Parcel parcel, int id, IBinder binder) {
        if (binder == null) {
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeStrongBinder(binder);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Null strings follow the writeNull rule of writeBundle.
     */
    public static void writeString(Parcel parcel, int id, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeString(value);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Writes a framed string array, with null handling as in writeBundle.
     */
    public static void writeStringArray(Parcel parcel, int id, String[] values, boolean writeNull) {
        if (values == null) {
            if (writeNull) {
                writeHeader(parcel, id, 0);
                return;
            }
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeStringArray(values);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * There is no writeNull flag here, so a null list writes nothing.
     */
    public static void writeStringList(Parcel parcel, int id, List list) {
        if (list == null) {
            return;
        }
        int headerPosition = beginObjectHeader(id, parcel);
        parcel.writeStringList(list);
        finishObjectHeader(headerPosition, parcel);
    }

    /**
     * Writes the long header form: the id in the low 16 bits with all ones in the high 16, then a
     * 0 placeholder for the length. It returns the position just after the placeholder, where the
     * payload begins.
     */
    public static int beginObjectHeader(int id, Parcel parcel) {
        parcel.writeInt(id | 0xffff0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /**
     * Back-patches the length into the placeholder that sits 4 bytes before headerPosition. If
     * headerPosition is 108 and the payload ends at 140, 32 is written at 104 and the position is
     * restored to 140 so later writes append. This must be called with the value beginObjectHeader
     * returned, after all payload writes.
     */
    public static void finishObjectHeader(int headerPosition, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(headerPosition - 4);
        parcel.writeInt(end - headerPosition);
        parcel.setDataPosition(end);
    }

    /**
     * Builds the bracketed, comma-separated text of length elements starting at offset. The
     * capacity of 3 characters per element plus 2 for the brackets is only a starting size.
     */
    public static final String arrayToString(Object[] array, int offset, int length, e_2 collection) {
        StringBuilder sb = new StringBuilder((length * 3) + 2);
        sb.append("[");
        for (int index = 0; index < length; index++) {
            if (index > 0) {
                sb.append(", ");
            }
            Object obj = array[offset + index];
            // An element that is the collection itself prints as a placeholder instead of being
            // appended, which would call back into its own toString.
            if (obj == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(obj);
            }
        }
        sb.append("]");
        String string = sb.toString();
        j.d(string, "toString(...)");
        return string;
    }

    /**
     * Returns quietly when the condition holds; otherwise it throws the d0_2 returned by d0_2.a,
     * with a null first argument and the message.
     */
    public static void checkState(String message, boolean condition) throws d0_2 {
        if (condition) {
            return;
        }
        throw d0_2.a(null, message);
    }

    /**
     * Sets the slots from index from up to, but not including, to to null; when from >= to nothing
     * changes.
     */
    public static final void clearRange(Object[] array, int from, int to) {
        j.e(array, "<this>");
        while (from < to) {
            array[from] = null;
            from++;
        }
    }

    /**
     * Copies in 8192-byte chunks until read returns a negative count. A read of 0 bytes writes
     * nothing and loops again, and the input is not closed here.
     */
    public static void copyStream(InputStream inputStream, ByteArrayOutputStream out) throws IOException {
        j.e(inputStream, "<this>");
        byte[] buf = new byte[8192];
        for (int size = inputStream.read(buf); size >= 0; size = inputStream.read(buf)) {
            out.write(buf, 0, size);
        }
    }


    /**
     * Returns true only when the error has a cause and a non-null message that p_2.v matches
     * against "getsockname failed"; a null message gives false.
     */
    public static final boolean isGetsockNameFailure(AssertionError assertionError) {
        Logger logger = s_2.a;
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if (message != null ? p_2.v(message, "getsockname failed") : false) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true only when the scheme is content and the authority is media; a null URI, another
     * scheme or another authority gives false.
     */
    public static boolean isMediaStoreUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Sizes the buffer at available() or 8192, whichever is larger, then copies the rest of the
     * stream through copyStream and returns the collected bytes.
     */
    public static final byte[] readAllBytes(InputStream inputStream) throws IOException {
        j.e(inputStream, "<this>");
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(Math.max(8192, inputStream.available()));
        copyStream(inputStream, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        j.d(byteArray, "toByteArray(...)");
        return byteArray;
    }

    /**
     * isEmpty stays true until s0() returns, so where an EOFException arises decides the result.
     * If it comes from s0() the method returns q_2.a; if it comes while the element is being read,
     * it becomes u_2.
     */
    public static o_2 readJsonElement(zd.a_2 jsonReader) {
        boolean isEmpty;
        try {
            isEmpty = true;
            try {
                jsonReader.s0();
                isEmpty = false;
                return (o_2) TypeAdapters.z.a(jsonReader);
            } catch (EOFException e) {
                // An end of input before any token means an empty document
                if (!isEmpty) {
                    throw new u_2(e);
                }
                return q_2.a;
            }
        } catch (d_2 e) {
            // d_2 and number-format failures become u_2, while other I/O failures become td.p_2.
            throw new u_2(e);
        } catch (IOException e) {
            throw new td.p_2(e);
        } catch (NumberFormatException e) {
            throw new u_2(e);
        }
    }

    /**
     * Throws NullPointerException with the given message when obj is null.
     */
    public static void requireNonNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * Wraps the source in a new v_2 on each call.
     */
    public static final v_2 wrapAsSingle(a0_2 source) {
        j.e(source, "<this>");
        return new v_2(source);
    }

    /**
     * One timeout object built over the socket is shared by the inner output-stream sink and the
     * returned wrapper.
     */
    public static final dh.d_2 socketSink(Socket socket) throws IOException {
        Logger logger = s_2.a;
        dh.b0_2 timeout = new dh.b0_2(socket);
        OutputStream outputStream = socket.getOutputStream();
        j.d(outputStream, "getOutputStream(...)");
        dh.u_2 sink = new dh.u_2(outputStream, timeout);
        return new dh.d_2(timeout, sink);
    }

    /**
     * Mirrors socketSink on the input side, again sharing one timeout object between the stream
     * source and the wrapper.
     */
    public static final dh.e_2 socketSource(Socket socket) throws IOException {
        Logger logger = s_2.a;
        dh.b0_2 timeout = new dh.b0_2(socket);
        InputStream inputStream = socket.getInputStream();
        j.d(inputStream, "getInputStream(...)");
        r_2 source = new r_2(inputStream, timeout);
        return new dh.e_2(timeout, source);
    }

    /**
     * Wraps the sink in a new w_2 on each call.
     */
    public static final w_2 wrapAsCompletable(c0_2 sink) {
        j.e(sink, "<this>");
        return new w_2(sink);
    }

    /**
     * Types 7 and 9 return their getter's value narrowed to int and boxed, and 8 returns
     * zzng.zzx() unchanged. Any other type returns zzpc.zza().
     */
    @Override
    public Object zza() {
        switch (this.type) {
            case 7:
                return (int) zzng.zzai();
            case 8:
                return zzng.zzx();
            case 9:
                return (int) zzng.zzc();
            default:
                return zzpc.zza();
        }
    }

