/*
 * Converts a GIF decoder into a bitmap resource holding its next frame. handles accepts every
 * input, and decode calls nextFrame and wraps the result together with the bitmap pool, so each
 * call advances the decoder by one frame.
 */
package app.gif;

import bitmap.BitmapDrawableResource;

import engine.BitmapResource;

import gifdecoder.GifDecoder;

import load.ResourceOptions;
import load.Transcoder;

import pool.BitmapPool;

public final class GifFrameResourceDecoder implements Transcoder {

    public final BitmapPool bitmapPool;

    public GifFrameResourceDecoder(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final boolean handles(Object object, ResourceOptions resourceOptions) {
        GifDecoder gifDecoder = (GifDecoder)object;
        return true;
    }

    @Override
    public final BitmapResource decode(Object object, int width, int height, ResourceOptions resourceOptions) {
        return BitmapDrawableResource.obtain(((GifDecoder)object).nextFrame(), this.bitmapPool);
    }
}
