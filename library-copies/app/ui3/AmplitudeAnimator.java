// Library cases cut from src/main/java/app/ui3/AmplitudeAnimator.java: androidx.biometric lambda (default case: clears a scheduled flag on an r.* holder); R8 merged it with the app's amplitude pulse
import r.RecorderHolder;
            default: {
                RecorderHolder recorderHolder = (RecorderHolder) target;
                recorderHolder.host.isScheduled = false;
                break;
            }
