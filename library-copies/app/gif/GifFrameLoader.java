/*
 * Plays a GIF by decoding one frame at a time through a Glide bitmap request and passing each
 * finished frame to registered listeners on the main thread. loadNextFrame reads the current
 * frame's delay, advances the decoder and starts a request into a FrameTarget stamped with the
 * time the frame should appear. That target posts message 1 at that time, and the handler calls
 * onFrameReady. onFrameReady swaps currentFrame, notifies listeners, releases the previous frame
 * through message 2 and asks for the next frame. isStarted, isLoadingFrame, isCleared and
 * pendingFrame keep a single request in flight and hold back a frame that arrives while stopped.
 */
package app.gif;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import engine.ImageLoadOptions;

import gifdecoder.GifFrame;
import gifdecoder.GifFrameDecoder;
import gifdecoder.GifHeader;

import java.util.ArrayList;

import load.Transformation;

import pool.BitmapPool;

import request.RequestOptions;

import session.SessionUtils;

import signature.ObjectSignature;

import target.CustomTarget;

import transform.FrameTransformation;

import transition.Transition;

import util.ExecutorUtils;
import util.ImageUtils;

public final class GifFrameLoader {

    public final RequestManager requestManager;
    public final GifFrameDecoder frameDecoder;
    /**
     * Raw list whose entries are cast to FrameReadyListener when a frame is shown.
     */
    public final ArrayList callbacks;
    public final Handler handler;
    public RequestBuilder<Bitmap> requestBuilder;
    public Transformation<Bitmap> transformation;
    public boolean isCleared;
    public boolean isStarted;
    /**
     * Set when a request starts and reset in onFrameReady, so loadNextFrame cannot start a second
     * request while one is running.
     */
    public boolean isLoadingFrame;
    public FrameTarget loadingTarget;
    /**
     * A frame that finished while playback was stopped; the next loadNextFrame delivers it instead
     * of decoding a new one.
     */
    public FrameTarget pendingFrame;
    public int frameByteSize;
    public int frameWidth;
    /**
     * Held until the first decoded frame with a bitmap is shown, then returned to bitmapPool.
     */
    public Bitmap firstFrame;
    public FrameTarget currentFrame;
    public final BitmapPool bitmapPool;
    public int frameHeight;
    public interface FrameReadyListener {
        void onFrameReady();
    }
    public GifFrameLoader(Glide glide, GifFrameDecoder frameDecoder, int width, int height, FrameTransformation transformation, Bitmap firstFrame) {
        BitmapPool bitmapPool = glide.b;
        ContextWrapper context = glide.d;
        RequestManager requestManager = Glide.with(context.getBaseContext());
        RequestBuilder requestBuilder = Glide.with(context.getBaseContext()).asBitmap();
        ImageLoadOptions imageLoadOptions = ImageLoadOptions.NONE;
        // Disk caching is set to the NONE option, the memory cache is skipped and the size is
        // fixed to width by height, so every frame request decodes afresh.
        RequestBuilder updatedRequestBuilder = requestBuilder.apply(((RequestOptions) ((RequestOptions) new RequestOptions().diskCacheStrategy(imageLoadOptions).useAnimationPool()).skipMemoryCache()).override(width, height));
        this.callbacks = new ArrayList();
        this.requestManager = requestManager;
        // Main-looper handler, so onFrameReady and target clearing run on the main thread
        // whichever thread delivers the bitmap.
        this.handler = new Handler(Looper.getMainLooper(), new FrameHandlerCallback());
        this.bitmapPool = bitmapPool;
        this.requestBuilder = updatedRequestBuilder;
        this.frameDecoder = frameDecoder;
        // Also adds the transformation to requestBuilder and records the first frame's byte size
        // and dimensions.
        setFrameTransformation(transformation, firstFrame);
    }

    public final void loadNextFrame() {
        if (isStarted && !isLoadingFrame) {
            FrameTarget pendingFrame = this.pendingFrame;
            if (pendingFrame != null) {
                this.pendingFrame = null;
                onFrameReady(pendingFrame);
                return;
            } else {
                isLoadingFrame = true;
                GifFrameDecoder frameDecoder = this.frameDecoder;
                GifHeader header = frameDecoder.header;
                int nextFrameDelay = 0;
                int frameCount = header.frameCount;
                int index;
                // The delay stays 0 when there are no frames or the index is negative, and becomes
                // -1 past the end. For example, at index 2 of 5 frames, a delay of 100 gives a
                // target time 100 ms from now.
                if (frameCount > 0 && (index = frameDecoder.currentFrameIndex) >= 0) {
                    if (index >= 0 && index < frameCount) {
                        nextFrameDelay = ((GifFrame) header.frames.get(index)).delay;
                    } else {
                        nextFrameDelay = -1;
                    }
                }
                // The delay is measured from before decoding, so decode time is spent inside the
                // frame's delay rather than added to it.
                long targetTime = SystemClock.uptimeMillis() + ((long)nextFrameDelay);
                // The index is read after advance, so the target records the frame this request
                // will decode.
                frameDecoder.advance();
                this.loadingTarget = new FrameTarget(this.handler, frameDecoder.currentFrameIndex, targetTime);
                RequestBuilder<Bitmap> requestBuilder = this.requestBuilder;
                // A random signature makes each request's key distinct even though the same
                // decoder object is loaded every time.
                ObjectSignature signature = new ObjectSignature(Math.random());
                RequestBuilder<Bitmap> loadRequest = requestBuilder.apply(new RequestOptions().signature(signature)).e0(frameDecoder);
                loadRequest.Z(this.loadingTarget, null, loadRequest, ExecutorUtils.DIRECT);
                return;
            }
        }
    }
    public final void onFrameReady(FrameTarget frameTarget) {
        this.isLoadingFrame = false;
        Handler handler = this.handler;
        // After clearing, a late frame is released at once through message 2.
        if (this.isCleared) {
            handler.obtainMessage(2, frameTarget).sendToTarget();
        } else if (!this.isStarted) {
            // While stopped, the frame is kept and shown when loading resumes.
            this.pendingFrame = frameTarget;
        } else {
            // A target whose bitmap was cleared before delivery is skipped, but loading still
            // continues.
            if (frameTarget.resource != null) {
                Bitmap bitmap = this.firstFrame;
                if (bitmap != null) {
                    this.bitmapPool.put(bitmap);
                    this.firstFrame = null;
                }
                FrameTarget previousCurrentFrame = this.currentFrame;
                this.currentFrame = frameTarget;
                ArrayList callbacks = this.callbacks;
                // Listeners are visited from last to first, so one that removes itself during the
                // callback does not shift entries not yet visited.
                for (int i = callbacks.size() - 1; i >= 0; i--) {
                    ((FrameReadyListener)callbacks.get(i)).onFrameReady();
                }
                // The previous frame is released only after listeners have switched to the new
                // one.
                if (previousCurrentFrame != null) {
                    handler.obtainMessage(2, previousCurrentFrame).sendToTarget();
                }
            }
            // isLoadingFrame is already false here, so this starts the request for the following
            // frame.
            loadNextFrame();
        }
    }
    public final void setFrameTransformation(Transformation<Bitmap> frameTransformation, Bitmap firstFrame) {
        SessionUtils.checkNotNull(frameTransformation, "Argument must not be null");
        this.transformation = frameTransformation;
        SessionUtils.checkNotNull(firstFrame, "Argument must not be null");
        this.firstFrame = firstFrame;
        // Each call applies the transformation on top of the existing builder.
        this.requestBuilder = this.requestBuilder.apply(new RequestOptions().transform(frameTransformation, true));
        this.frameByteSize = ImageUtils.getBitmapByteSize(firstFrame);
        this.frameWidth = firstFrame.getWidth();
        this.frameHeight = firstFrame.getHeight();
    }
    public final class FrameHandlerCallback implements Handler.Callback {

        @Override
        public final boolean handleMessage(Message message) {
            int what = message.what;
            GifFrameLoader gifFrameLoader = GifFrameLoader.this;
            // Message 1 means a frame reached its display time; message 2 clears a target,
            // releasing its bitmap.
            if (what == 1) {
                gifFrameLoader.onFrameReady((FrameTarget)message.obj);
                return true;
            } else if (what == 2) {
                FrameTarget frameTarget = (FrameTarget)message.obj;
                gifFrameLoader.requestManager.clear(frameTarget);
                return false;
            } else {
                return false;
            }
        }
    }
    public static final class FrameTarget extends CustomTarget {

        public final long timeMillis;
        public final Handler handler;
        public Bitmap resource;
        public final int frameIndex;
        public FrameTarget(Handler handler, int frameIndex, long timeMillis) {
            super(Integer.MIN_VALUE, Integer.MIN_VALUE);
            this.handler = handler;
            this.frameIndex = frameIndex;
            this.timeMillis = timeMillis;
        }

        @Override
        public final void onResourceReady(Object resource, Transition transition) {
            Bitmap bitmap = (Bitmap)resource;
            this.resource = bitmap;
            Handler handler = this.handler;
            // The target time uses the uptime clock, matching SystemClock.uptimeMillis in
            // loadNextFrame; a time already passed is delivered as soon as possible.
            handler.sendMessageAtTime(handler.obtainMessage(1, this), this.timeMillis);
        }

        @Override
        public final void onLoadCleared(Drawable drawable) {
            // Nulling the bitmap makes onFrameReady skip a frame that was cleared before it was
            // shown.
            this.resource = null;
        }
    }
}
