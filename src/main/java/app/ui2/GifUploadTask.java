/*
 * Runs as a Runnable that hands a downloaded GIF file, its stored name and its caption to the
 * owner's chat fragment for upload as type gif.
 */
package app.ui2;

import java.io.File;

public final class GifUploadTask implements Runnable {
    public final GifDownloadCallback owner;
    public final String fileName;
    public final File file;
    public final String caption;

    public GifUploadTask(GifDownloadCallback gifUploader, String gifUrl, File outputFile, String cleanGifUrl) {
        this.owner = gifUploader;
        this.fileName = gifUrl;
        this.file = outputFile;
        this.caption = cleanGifUrl;
    }

    @Override
    public final void run() {
        ChatFragment fragment = owner.fragment;
        File file = this.file;
        file.length();
        fragment.uploadAttachment(fileName, file, "gif", caption);
    }
}
