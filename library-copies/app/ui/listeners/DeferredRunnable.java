// Library cases cut from src/main/java/app/ui/listeners/DeferredRunnable.java (not built; see README.md, 'Library code moved aside')
// lines 6-6
import com.google.android.material.textfield.TextInputLayout;
// lines 35-37
            case 0:
                ((TextInputLayout) this.target).d.requestLayout();
                return;
// lines 96-98
            default:
                ((androidx.media3.ui.c_2) this.target).o();
                return;
// lines 15-15
import app.chat2.ChatRefresher;
// lines 87-89
            case 4:
                ((ChatRefresher) this.target).refresh();
                return;
