/*
 * Handles the microphone permission result in the private chat. When access is denied, it shows a
 * permission sheet that states whether the denial is permanent. When access is granted, it opens
 * the voice recorder sheet, which is wired to the activity's recording helper and to a consumer
 * that receives the recorded file.
 */
package app.ui3;

import android.os.Bundle;

import app.core2.PermissionManager;
import app.ui2.EventHandler;
import app.ui2.MicPermissionSheet;
import app.ui2.VoiceRecorderSheet;

import com.talnodor.slyradiotv.PrivateChatActivity;

import java.util.ArrayList;

// Reacts to the microphone permission result of the private chat.
public final class ChatPermissionListener implements PermissionManager.PermissionCallback {
  public ChatPermissionListener(PrivateChatActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onDenied(ArrayList list) {
    PrivateChatActivity activity = this.activity;
    PermissionManager helper = activity.chatHelper;
    boolean permanentlyDenied = false;
    // A denial counts as permanent as soon as any permission no longer needs a rationale, which is
    // what happens after "don't ask again". An empty list leaves the flag false.
    for (Object p : list) {
      if (!androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(helper.activity, (String) p)) { permanentlyDenied = true; break; }
    }
    MicPermissionSheet sheet = new MicPermissionSheet();
    Bundle args = new Bundle();
    args.putBoolean("permanently_denied", permanentlyDenied);
    sheet.setArguments(args);
    // The activity-bound handler is set on the sheet before it is shown, so the sheet can report
    // the user's choice.
    sheet.callback = new EventHandler(activity, 7);
    sheet.show(activity.getSupportFragmentManager(), "mic_permission");
  }

  @Override
  public void onGranted() {
    VoiceRecorderSheet voice = new VoiceRecorderSheet();
    PrivateChatActivity activity = this.activity;
    // The activity's recorder is reused so that recording state stays with the activity, not with
    // the sheet.
    voice.recorder = activity.voiceRecordingHelper;
    voice.fileCallback = new VoiceMessageConsumer(activity);
    voice.show(activity.getSupportFragmentManager(), "voice_recorder");
  }

  public final PrivateChatActivity activity;
}
