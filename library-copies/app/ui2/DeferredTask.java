// Library cases cut from src/main/java/app/ui2/DeferredTask.java (not built): media3-ui
// PlayerControlViewLayoutManager bar/scrubber update (case 3, DefaultTimeBar fields) and a pending
// holder runnable (default, DialogFragmentHolder: no app class), merged by R8 into the app's
// runnable group. App callers pass kinds 0 and 1 only.
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import app.controls.ControllerHolder;
import app.holders.DialogFragmentHolder;
import com.talnodor.slywebradio.R;

import java.util.ArrayList;

            /**
             * Brings the progress view, the bottom bar's margin, its time bar and every child view
             * into line with controllerHolder.visible.
             */
            case 3:
                ControllerHolder controllerHolder = (ControllerHolder) this.target;
                View playbackControlView = controllerHolder.bottomView;
                View view = controllerHolder.progressView;
                if (view != null) {
                    // The values 0 and 4 are View.VISIBLE and View.INVISIBLE. INVISIBLE keeps the
                    // view's layout space, unlike GONE.
                    view.setVisibility(controllerHolder.visible ? 0 : 4);
                }
                if (playbackControlView != null) {
                    // The margin is read from the dimension resource on each run. When visible is
                    // true the bottom margin is 0; otherwise it is that many pixels.
                    int progressBottomMarginPx = controllerHolder.context.getResources().getDimensionPixelSize(R.dimen.exo_styled_progress_margin_bottom);
                    ViewGroup.MarginLayoutParams playbackControlParams = (ViewGroup.MarginLayoutParams) playbackControlView.getLayoutParams();
                    if (playbackControlParams != null) {
                        playbackControlParams.bottomMargin = controllerHolder.visible ? 0 : progressBottomMarginPx;
                        // Setting the params back is what asks the view to lay out again with the
                        // new margin.
                        playbackControlView.setLayoutParams(playbackControlParams);
                    }
                    // There are three time-bar outcomes. When visible, the boolean R becomes true
                    // and Q becomes 0. When hidden in state 1, R becomes false and Q becomes 0.
                    // When hidden in any state other than 1 or 3, R becomes false and Q becomes
                    // 1.0. When hidden in state 3, the time bar is left as it is.
                    boolean showScrubber = controllerHolder.visible;
                    if (showScrubber) {
                        // The instanceof guard leaves a bottom view of any other type untouched.
                        androidx.media3.ui.b_2 timeBar2 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar2 != null) {
                            Rect seekBounds = timeBar2.a;
                            ValueAnimator valueAnimator = timeBar2.P;
                            // Any started animation on the time bar is cancelled before its fields
                            // are set directly.
                            if (valueAnimator.isStarted()) {
                                valueAnimator.cancel();
                            }
                            timeBar2.R = true;
                            timeBar2.Q = 0.0f;
                            // Only the stored Rect area is invalidated, not the whole view.
                            timeBar2.invalidate(seekBounds);
                        }
                    } else if (controllerHolder.state == 1) {
                        androidx.media3.ui.b_2 timeBar3 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar3 != null) {
                            Rect rect = timeBar3.a;
                            ValueAnimator valueAnimator2 = timeBar3.P;
                            if (valueAnimator2.isStarted()) {
                                valueAnimator2.cancel();
                            }
                            timeBar3.R = false;
                            timeBar3.Q = 0.0f;
                            timeBar3.invalidate(rect);
                        }
                    } else if (controllerHolder.state != 3) {
                        androidx.media3.ui.b_2 timeBar4 = playbackControlView instanceof androidx.media3.ui.b_2 ? (androidx.media3.ui.b_2) playbackControlView : null;
                        if (timeBar4 != null) {
                            Rect rect2 = timeBar4.a;
                            ValueAnimator valueAnimator3 = timeBar4.P;
                            if (valueAnimator3.isStarted()) {
                                valueAnimator3.cancel();
                            }
                            timeBar4.R = false;
                            timeBar4.Q = 1.0f;
                            timeBar4.invalidate(rect2);
                        }
                    }
                }
                /**
                 * The size is read once before the indexed loop over the children.
                 */
                ArrayList arrayList = controllerHolder.children;
                int size = arrayList.size();
                for (int i = 0; i < size; i++) {
                    View view2 = (View) arrayList.get(i);
                    // A child becomes INVISIBLE only when visible is true and isExcluded returns
                    // true for it; every other case makes it VISIBLE. For example, when visible is
                    // false, all children are shown.
                    view2.setVisibility(controllerHolder.visible && ControllerHolder.isExcluded(view2) ? 4 : 0);
                }
                return;
            default:
                ((DialogFragmentHolder) this.target).runPending();
                return;
