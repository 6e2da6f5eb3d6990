package androidx.emoji2.bundled;

import android.content.Context;
import android.content.res.AssetManager;

import androidx.emoji2.text.EmojiCompat;
import androidx.emoji2.text.MetadataRepo;

/**
 * Stand-in for androidx.emoji2:emoji2-bundled's BundledEmojiCompatConfig, which is not served
 * here. It loads the emoji font from the app's assets under the same file name the library
 * bundles; without that asset EmojiCompat reports a failed load and text is shown unchanged.
 */
public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
        super(new BundledMetadataLoader(context));
    }

    private static final class BundledMetadataLoader implements EmojiCompat.MetadataRepoLoader {
        private final Context context;

        BundledMetadataLoader(Context context) {
            this.context = context.getApplicationContext();
        }

        @Override
        public void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AssetManager assets = context.getAssets();
                        callback.onLoaded(MetadataRepo.create(assets, "NotoColorEmojiCompat.ttf"));
                    } catch (Throwable t) {
                        callback.onFailed(t);
                    }
                }
            }, "EmojiCompatInitializer");
            thread.setDaemon(true);
            thread.start();
        }
    }
}
