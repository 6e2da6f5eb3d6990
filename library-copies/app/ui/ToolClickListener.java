// Library cases cut from src/main/java/app/ui/ToolClickListener.java (not built; see README.md, 'Library code moved aside')
// lines 9-10
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;
// lines 56-64
            default:
                BaseTransientBottomBar snackbar = (Snackbar) this.owner;
                View.OnClickListener onClickListener = (View.OnClickListener) this.payload;
                snackbar.getClass();
                // The wrapped listener runs first, with the same clicked view, before
                // snackbar.b(1).
                onClickListener.onClick(view);
                snackbar.b(1);
                return;
