// Library cases cut from src/main/java/app/library/PlaybackCommand.java (not built)
            default:
            {
                androidx.media3.exoplayer.k_2.a_2 owner = (androidx.media3.exoplayer.k_2.a_2) target;
                Pair ids = (Pair) arg1;
                u2.q_2 loadInfo = (u2.q_2) arg2;
                u2.t_2 loadData = (u2.t_2) arg3;
                // ids.first must be an Integer and ids.second a u2.v_2.b_2; they are passed with
                // loadInfo and loadData to o on h of the owner's outer instance.
                owner.this$0.h.o((Integer) ids.first, (u2.v_2.b_2) ids.second, loadInfo, loadData);
                return;
            }
import android.util.Pair;

