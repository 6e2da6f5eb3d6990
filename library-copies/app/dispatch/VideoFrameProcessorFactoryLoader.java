/*
 * Supplies a frame processor factory by loading the media3 effect builder class by name at run
 * time, constructing it and calling build through reflection.
 */
package app.dispatch;

import media.FrameProcessor;

import supply.ValueSupplier;

public final class VideoFrameProcessorFactoryLoader implements ValueSupplier {
    @Override
    public final Object get() {
        try {
            Class<?> cls = Class.forName("androidx.media3.effect.DefaultVideoFrameProcessor$Factory$Builder");
            Object newInstance = cls.getConstructor(new Class[0]).newInstance(new Object[0]);
            Object invoke = cls.getMethod("build", new Class[0]).invoke(newInstance, new Object[0]);
            // A null build result throws here and is wrapped below like any other failure.
            invoke.getClass();
            return (FrameProcessor.Factory) invoke;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
