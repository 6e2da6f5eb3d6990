// Library cases cut from src/main/java/app/library/DownloadTask.java (not built)
            default: {
                // The untyped fields downloader, item and label are cast back to the container,
                // the view being removed and the transition effect that this case was built with.
                ViewGroup container = (ViewGroup) downloader;
                View viewToRemove = (View) item;
                EffectController.TransitionEffect transitionListener = (EffectController.TransitionEffect) label;
                KotlinUtils.checkParameter(container, "$container");
                KotlinUtils.checkParameter(transitionListener, "this$0");
                // The container's pending transition for the view ends before the effect's owner
                // is told it has completed.
                container.endViewTransition(viewToRemove);
                transitionListener.info.owner.complete(transitionListener);
                break;
            }
import android.view.View;
import android.view.ViewGroup;

import effects.EffectController;
import runtime.KotlinUtils;
