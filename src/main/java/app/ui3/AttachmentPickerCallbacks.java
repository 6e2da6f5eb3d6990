/*
 * Maps each attachment option from the selection sheet to one of the chat activity's result
 * launchers, each started with a MIME-type filter. The any-file, image, audio and video choices
 * each use a different launcher field of the activity. Those launchers must be registered before
 * any option is picked.
 */
package app.ui3;

import app.ui2.AttachmentSelectionSheet;

import com.talnodor.slyradiotv.PrivateChatActivity;

// Launches the picker matching the chosen attachment type.
public final class AttachmentPickerCallbacks implements AttachmentSelectionSheet.OptionListener {
  public AttachmentPickerCallbacks(PrivateChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void pickAnyFile() {
    activity.cameraLauncher.launch("*/*");
  }

  @Override
  public void pickImage() {
    activity.imagePickerLauncher.launch("image/*");
  }

  @Override
  public void pickAudio() {
    activity.mediaPickerLauncher.launch("audio/*");
  }

  @Override
  public void pickVideo() {
    activity.filePickerLauncher.launch("video/*");
  }

  public final PrivateChatActivity activity;
}
