package app.ui2;

/**
 * Each pick launches one of the ChatFragment launchers with a MIME filter: any file, images, audio
 * or video. The launchers must already be set on the fragment.
 */
public final class MediaPickerListener implements MediaPickerSheet.MediaTypeListener {
    public final ChatFragment launcher;

    public MediaPickerListener(ChatFragment launcher) {
        this.launcher = launcher;
    }

    @Override // app.ui2.MediaPickerSheet.MediaTypeListener
    public final void pickAnyFile() {
        this.launcher.mediaLauncher.launch("*/*");
    }

    @Override // app.ui2.MediaPickerSheet.MediaTypeListener
    public final void pickImage() {
        this.launcher.galleryLauncher.launch("image/*");
    }

    @Override // app.ui2.MediaPickerSheet.MediaTypeListener
    public final void pickAudio() {
        this.launcher.documentLauncher.launch("audio/*");
    }

    @Override // app.ui2.MediaPickerSheet.MediaTypeListener
    public final void pickVideo() {
        this.launcher.cameraLauncher.launch("video/*");
    }
}
