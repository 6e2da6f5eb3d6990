// Library cases cut from src/main/java/app/player/BundleCodec.java (not built)
import analytics.PlaybackListener;

import android.os.BaseBundle;
import android.os.Bundle;


import collections.ArrayFixedList;
import collections.FixedList;

import encoding.EventEncoding;

import events.EventPayload;

import functions.Mapper;

import handlers.ResultHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import markup.MarkupParser;

import org.xml.sax.Attributes;

import serialization.StreamEncoder;

import session.PlayerSession;

import util.ListenerGroup;
import util.ValueConsumer;
    /**
     * Shifts by offset, scales, then adds base. For example, lerp(5, 2, 3, 1) gives (5 - 2) * 3 +
     * 1 = 10.
     */
    public static float lerp(float value, float offset, float scale, float base) {
        // There is no clamping, so inputs outside the source range map outside the result range:
        // lerp(0, 2, 3, 1) gives (0 - 2) * 3 + 1 = -5.
        return (value - offset) * scale + base;
    }

    /**
     * The attribute at index is looked up by its local name, so a namespace prefix on the
     * attribute does not change which constant is found.
     */
    public static int parseElementKind(Attributes attributes, int index) {
        // Returns the enum ordinal, so reordering the AttributeName constants changes every
        // result.
        return MarkupParser.AttributeName.fromName(attributes.getLocalName(index)).ordinal();
    }
    /**
     * The argument must be a PlayerSession; any other type throws ClassCastException before
     * invalidate runs.
     */
    @Override
    public void accept(Object obj) {
        ((PlayerSession) obj).invalidate();
    }

    @Override
    public Object apply(Object obj) {
        // Variant 0 rebuilds a MediaFormatInfo from a Bundle, and every other variant serializes
        // an EventPayload to a byte array, so what obj and the result are depends on the variant
        // set by the constructor.
        switch (this.variant) {
            case 0:
                ArrayFixedList labels;
                Bundle bundle = (Bundle) obj;
                MediaFormatInfo defaults = MediaFormatInfo.DEFAULT;
                MediaFormatInfo.Builder builder = new MediaFormatInfo.Builder();
                if (bundle != null) {
                    // The class loader is set so that parcelables in the bundle, such as metadata
                    // and DRM data, can be unparcelled.
                    ClassLoader classLoader = util.BundleSupport.class.getClassLoader();
                    int sdkInt = util.ConstantsHolder.sdkInt;
                    bundle.setClassLoader(classLoader);
                }
                // Fields are read one by one into the builder, and each string falls back to its
                // default only when the key is absent or maps to null.
                String id = bundle.getString(MediaFormatInfo.KEY_ID);
                // Every missing key falls back to the matching value in MediaFormatInfo.DEFAULT.
                builder.id = id == null ? defaults.id : id;
                String label = bundle.getString(MediaFormatInfo.KEY_LABEL);
                builder.label = label == null ? defaults.label : label;
                ArrayList parcelableArrayList = bundle.getParcelableArrayList(MediaFormatInfo.KEY_LABELS);
                // A missing labels list gives an empty list rather than the labels held by
                // DEFAULT.
                if (parcelableArrayList == null) {
                    labels = ArrayFixedList.EMPTY;
                } else {
                    FixedList.Cursor emptyCursor = FixedList.EMPTY_CURSOR;
                    FixedList.Builder labelsBuilder = new FixedList.Builder<>();
                    // Label bundles are converted in list order, so the built list keeps the
                    // sender's order; an element that is not a Bundle throws ClassCastException.
                    for (int index = 0; index < parcelableArrayList.size(); index++) {
                        BaseBundle labelBundle = (Bundle) parcelableArrayList.get(index);
                        // A null label bundle or a missing label value throws
                        // NullPointerException. The language may be null.
                        labelBundle.getClass();
                        String labelLanguage = labelBundle.getString(LabelEntry.KEY_LANGUAGE);
                        String labelValue = labelBundle.getString(LabelEntry.KEY_VALUE);
                        labelValue.getClass();
                        labelsBuilder.add(new LabelEntry(labelLanguage, labelValue));
                    }
                    labels = labelsBuilder.build();
                }
                builder.labels = FixedList.copyOf(labels);
                String language = bundle.getString(MediaFormatInfo.KEY_LANGUAGE);
                builder.language = language == null ? defaults.language : language;
                // Numeric getters take the default as their fallback argument, so an absent key
                // gives the DEFAULT value instead of zero; for example a bundle without the
                // selection flags key copies defaults.selectionFlags.
                builder.selectionFlags = bundle.getInt(MediaFormatInfo.KEY_SELECTION_FLAGS, defaults.selectionFlags);
                builder.roleFlags = bundle.getInt(MediaFormatInfo.KEY_ROLE_FLAGS, defaults.roleFlags);
                builder.auxiliaryTrackType = bundle.getInt(MediaFormatInfo.KEY_AUXILIARY_TRACK_TYPE, defaults.auxiliaryTrackType);
                builder.averageBitrate = bundle.getInt(MediaFormatInfo.KEY_AVERAGE_BITRATE, defaults.averageBitrate);
                builder.peakBitrate = bundle.getInt(MediaFormatInfo.KEY_PEAK_BITRATE, defaults.peakBitrate);
                String codecs = bundle.getString(MediaFormatInfo.KEY_CODECS);
                builder.codecs = codecs == null ? defaults.codecs : codecs;
                // The stored parcelable is cast to TrackMetadata, so an entry of another
                // Parcelable type throws ClassCastException, while an absent entry takes
                // defaults.metadata.
                TrackMetadata metadata = (TrackMetadata) bundle.getParcelable(MediaFormatInfo.KEY_METADATA);
                builder.metadata = metadata == null ? defaults.metadata : metadata;
                String containerMimeType = bundle.getString(MediaFormatInfo.KEY_CONTAINER_MIME_TYPE);
                // Both MIME types are normalized, including when the default value is used.
                builder.containerMimeType = ChatAdapter.normalizeMimeType(containerMimeType == null ? defaults.containerMimeType : containerMimeType);
                String sampleMimeType = bundle.getString(MediaFormatInfo.KEY_SAMPLE_MIME_TYPE);
                builder.sampleMimeType = ChatAdapter.normalizeMimeType(sampleMimeType == null ? defaults.sampleMimeType : sampleMimeType);
                builder.maxInputSize = bundle.getInt(MediaFormatInfo.KEY_MAX_INPUT_SIZE, defaults.maxInputSize);
                // A new list is filled on every call, so the decoded format never shares its
                // initialization data list with DEFAULT; with no entry at index 0 the list stays
                // empty.
                ArrayList initializationData = new ArrayList();
                // Entries are stored under the key followed by "_" and the index in base 36.
                for (int index = 0; ; index++) {
                    // Reading stops at the first missing index, so a gap ends the list. For
                    // example, index 10 gives suffix "a" and index 36 gives "10".
                    byte[] byteArray = bundle.getByteArray(MediaFormatInfo.KEY_INITIALIZATION_DATA + "_" + Integer.toString(index, 36));
                    // Only null ends the loop, so an entry stored as an empty array is still
                    // added.
                    if (byteArray == null) {
                        break;
                    }
                    initializationData.add(byteArray);
                }
                builder.initializationData = initializationData;
                // No default here. A missing entry leaves the DRM data null, and projection data
                // below behaves the same way.
                builder.drmInitData = (DrmInitData) bundle.getParcelable(MediaFormatInfo.KEY_DRM_INIT_DATA);
                // The offset is the only field read with getLong, and the frame rate and pixel
                // ratio the only ones read with getFloat, so each key must have been stored with
                // that same type for its value to be found.
                builder.subsampleOffsetUs = bundle.getLong(MediaFormatInfo.KEY_SUBSAMPLE_OFFSET_US, defaults.subsampleOffsetUs);
                builder.width = bundle.getInt(MediaFormatInfo.KEY_WIDTH, defaults.width);
                builder.height = bundle.getInt(MediaFormatInfo.KEY_HEIGHT, defaults.height);
                builder.frameRate = bundle.getFloat(MediaFormatInfo.KEY_FRAME_RATE, defaults.frameRate);
                builder.rotationDegrees = bundle.getInt(MediaFormatInfo.KEY_ROTATION_DEGREES, defaults.rotationDegrees);
                builder.pixelWidthHeightRatio = bundle.getFloat(MediaFormatInfo.KEY_PIXEL_WIDTH_HEIGHT_RATIO, defaults.pixelWidthHeightRatio);
                builder.projectionData = bundle.getByteArray(MediaFormatInfo.KEY_PROJECTION_DATA);
                builder.stereoMode = bundle.getInt(MediaFormatInfo.KEY_STEREO_MODE, defaults.stereoMode);
                Bundle colorBundle = bundle.getBundle(MediaFormatInfo.KEY_COLOR_INFO);
                // Colour info is set only when its sub-bundle is present. Missing fields inside it
                // become -1.
                if (colorBundle != null) {
                    Object defaultColorInfo = FirebaseUserResponseCallback.DEFAULT_INSTANCE;
                    builder.colorInfo =
                            new FirebaseUserResponseCallback(
                                    colorBundle.getInt(FirebaseUserResponseCallback.KEY_COLOR_SPACE, -1),
                                    colorBundle.getInt(FirebaseUserResponseCallback.KEY_COLOR_RANGE, -1),
                                    colorBundle.getInt(FirebaseUserResponseCallback.KEY_COLOR_TRANSFER, -1),
                                    colorBundle.getInt(FirebaseUserResponseCallback.KEY_LUMA_BITDEPTH, -1),
                                    colorBundle.getInt(FirebaseUserResponseCallback.KEY_CHROMA_BITDEPTH, -1),
                                    colorBundle.getByteArray(FirebaseUserResponseCallback.KEY_HDR_STATIC_INFO));
                }
                // The audio fields follow the video and colour fields and again fall back to their
                // DEFAULT values when absent.
                builder.channelCount = bundle.getInt(MediaFormatInfo.KEY_CHANNEL_COUNT, defaults.channelCount);
                builder.sampleRate = bundle.getInt(MediaFormatInfo.KEY_SAMPLE_RATE, defaults.sampleRate);
                builder.pcmEncoding = bundle.getInt(MediaFormatInfo.KEY_PCM_ENCODING, defaults.pcmEncoding);
                builder.encoderDelay = bundle.getInt(MediaFormatInfo.KEY_ENCODER_DELAY, defaults.encoderDelay);
                builder.encoderPadding = bundle.getInt(MediaFormatInfo.KEY_ENCODER_PADDING, defaults.encoderPadding);
                builder.accessibilityChannel = bundle.getInt(MediaFormatInfo.KEY_ACCESSIBILITY_CHANNEL, defaults.accessibilityChannel);
                builder.tileCountHorizontal = bundle.getInt(MediaFormatInfo.KEY_TILE_COUNT_HORIZONTAL, defaults.tileCountHorizontal);
                builder.tileCountVertical = bundle.getInt(MediaFormatInfo.KEY_TILE_COUNT_VERTICAL, defaults.tileCountVertical);
                builder.cryptoType = bundle.getInt(MediaFormatInfo.KEY_CRYPTO_TYPE, defaults.cryptoType);
                // The format is built from the builder's current values, so every field assigned
                // above, including the normalized MIME types and the copied defaults, is carried
                // into the result.
                return new MediaFormatInfo(builder);
            default:
                // getClass() rejects a null payload before encoding starts.
                EventPayload payload = (EventPayload) obj;
                payload.getClass();
                // The shared encoder from EventEncoding is checked for null the same way as the
                // payload.
                StreamEncoder encoder = EventEncoding.ENCODER;
                encoder.getClass();
                // Output is collected in memory, so once encode completes the returned array holds
                // the whole encoded payload.
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                try {
                    encoder.encode(payload, stream);
                } catch (IOException ignored) {
                    // Errors are ignored; whatever was written so far is returned.
                }
                // toByteArray returns a new array, so later use of the stream cannot change the
                // bytes handed to the caller.
                return stream.toByteArray();
        }
    }

    /**
     * Only checks that the argument is a non-null PlaybackListener; null throws
     * NullPointerException and another type throws ClassCastException.
     */
    @Override
    public void invoke(Object obj) {
        ((PlaybackListener) obj).getClass();
    }

    // Always selects variant 3.
    public BundleCodec(PlaybackListener.EventInfo eventInfo, int index) {
        // With variant 3, apply takes its default branch and encodes an EventPayload to bytes.
        this.variant = 3;
    }

    public BundleCodec(PlaybackListener.EventInfo eventInfo, int variant, byte marker) {
        // Variant 0 makes apply decode a Bundle into MediaFormatInfo; any other value makes it
        // encode an EventPayload.
        this.variant = variant;
    }
