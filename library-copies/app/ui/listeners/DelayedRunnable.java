// Library cases cut from src/main/java/app/ui/listeners/DelayedRunnable.java (not built; see README.md, 'Library code moved aside')
// lines 3-3
import android.os.Bundle;
// lines 7-8
import app.base.BaseFragment;
import app.base.ScrollingLifecycle;
// lines 22-29
            case 0:
                /**
                 * Whether the popup is showing right now is copied into both the dropdown
                 * visibility and dismissedByTouch, so the two always agree after this runs: a
                 * showing popup sets both true, and a hidden one sets both false.
                 */
                DropdownDelegate delegate = (DropdownDelegate) this.target;
                boolean showPopup = delegate.autoCompleteTextView.isPopupShowing();
                delegate.setDropdownVisible(showPopup);
                delegate.dismissedByTouch = showPopup;
                return;
// lines 36-45
            default:
                /**
                 * The fragment's saved Bundle is handed to the lifecycle's state controller, and
                 * then the fragment's reference to it is dropped. Both casts read the same target.
                 */
                BaseFragment fragment = (BaseFragment) this.target;
                ScrollingLifecycle lifecycle = fragment.lifecycle;
                Bundle state = fragment.savedState;
                lifecycle.stateController.restore(state);
                BaseFragment fragment2 = (BaseFragment) this.target;
                fragment2.savedState = null;
                return;
