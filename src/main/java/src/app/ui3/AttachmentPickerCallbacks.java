package app.ui3;

import app.ui2.AttachmentSelectionSheet;

import com.talnodor.slyradiotv.PrivateChatActivity;

// Launches the picker matching the chosen attachment type.
public final class AttachmentPickerCallbacks implements AttachmentSelectionSheet.OptionListener {
  public AttachmentPickerCallbacks(PrivateChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onImageSelected() {
    // Each option starts one of the activity's launchers with the MIME filter passed here.
    activity.cameraLauncher.a("*/*");
  }

  @Override
  public void onAudioSelected() {
    activity.imagePickerLauncher.a("image/*");
  }

  @Override
  public void onVideoSelected() {
    activity.mediaPickerLauncher.a("audio/*");
  }

  @Override
  public void onDocumentSelected() {
    activity.filePickerLauncher.a("video/*");
  }

  /**
   * Every callback dereferences this activity.
   */
  public final PrivateChatActivity activity;
}
