/*
 * Sends each attachment option of the selection sheet to one of ChatFragment's activity result
 * launchers, with a MIME filter: any file, images, audio or video. Which picker actually opens
 * depends on the contract each launcher was registered with.
 */
package app.ui2;

public final class MediaPickerListener implements AttachmentSelectionSheet.OptionListener {
    public final ChatFragment launcher;

    public MediaPickerListener(ChatFragment launcher) {
        this.launcher = launcher;
    }

    @Override // app.ui2.AttachmentSelectionSheet.OptionListener
    public final void pickAnyFile() {
        this.launcher.mediaLauncher.launch("*/*");
    }

    @Override // app.ui2.AttachmentSelectionSheet.OptionListener
    public final void pickImage() {
        this.launcher.galleryLauncher.launch("image/*");
    }

    @Override // app.ui2.AttachmentSelectionSheet.OptionListener
    public final void pickAudio() {
        this.launcher.documentLauncher.launch("audio/*");
    }

    @Override // app.ui2.AttachmentSelectionSheet.OptionListener
    public final void pickVideo() {
        this.launcher.cameraLauncher.launch("video/*");
    }
}
