/*
 * Decodes input streams whose header is identified as GIF. handles accepts a stream only when
 * animation is not disabled and the header parsers report GIF. decode buffers the whole stream in
 * memory and hands the bytes, wrapped in a ByteBuffer, to ByteBufferGifDecoder along with the
 * requested size and options.
 */
package app.gif;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import engine.BitmapResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import load.ResourceOptions;
import load.Transcoder;

import pool.ArrayPool;

public final class StreamGifDecoder implements Transcoder {

    public final ArrayPool arrayPool;
    public final ByteBufferGifDecoder byteBufferDecoder;
    public final ArrayList parsers;
    public StreamGifDecoder(ArrayList parsers, ByteBufferGifDecoder byteBufferDecoder, ArrayPool arrayPool) {
        this.parsers = parsers;
        this.byteBufferDecoder = byteBufferDecoder;
        this.arrayPool = arrayPool;
    }

    @Override
    public final boolean handles(Object object, ResourceOptions resourceOptions) throws IOException {
        InputStream inputStream = (InputStream)object;
        // The option is tested first, so the stream's header is not parsed when animation is
        // disabled.
        return !resourceOptions.get(GifOptions.DISABLE_ANIMATION).booleanValue() && ImageHeaderParserUtils.getType(this.parsers, inputStream, this.arrayPool) == ImageHeaderParser.ImageType.GIF;
    }

    @Override
    public final BitmapResource decode(Object object, int width, int height, ResourceOptions resourceOptions) {
        InputStream inputStream = (InputStream)object;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);
        byte[] byteArray = null;
        try {
            // The stream is copied in 16 KB chunks until read returns -1, so a 40 KB GIF takes
            // three reads plus a final read that returns -1.
            byte[] buffer = new byte[16384];
            while (true) {
                int count = inputStream.read(buffer);
                if (count == -1) {
                    break;
                }
                byteArrayOutputStream.write(buffer, 0, count);
            }
            byteArrayOutputStream.flush();
            byteArray = byteArrayOutputStream.toByteArray();
        } catch (IOException unused) {
            // an unreadable stream yields no resource
        }
        // A read failure leaves byteArray null, so decode returns null instead of a partial image.
        if (byteArray != null) {
            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
            BitmapResource bitmapResource = this.byteBufferDecoder.decode(byteBuffer, width, height, resourceOptions);
            return bitmapResource;
        }
        return null;
    }
}
