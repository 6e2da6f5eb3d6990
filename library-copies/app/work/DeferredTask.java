// Library cases cut from src/main/java/app/work/DeferredTask.java (R8 had merged them into the app's class).
// Kept here so that the lines still stand; this folder is not built.
import android.widget.ImageView;
import app.session.AppUtils;
import app.tasks2.TaskRunner;
import indicator.IndicatorAnimation;
import indicator.IndicatorView;
import indicator.IndicatorView.IndicatorAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import kotlinutil.KotlinUtils;

            /**
             * Cases 0 and 1 each hand obj to a single handler. The default case treats obj as an
             * IndicatorView and brings it in line with its adapter.
             */
            case 0:
                AgendaFragment.runPending((AgendaFragment) obj);
                break;
            case 1:
                ((TaskRunner) obj).process();
                break;
            default:
                IndicatorView indicatorView = (IndicatorView) obj;
                int defaultMode = IndicatorView.DEFAULT_MODE;
                ArrayList<ImageView> indicators = indicatorView.indicators;
                /**
                 * First matches the number of indicator views to the adapter count. With 3 views
                 * and a count of 5, the loop adds views while i is below 5 - 3 = 2; with 6 views
                 * and a count of 4, it removes views while i is below 2. Equal counts change
                 * nothing.
                 */
                int currentSize = indicators.size();
                IndicatorAdapter indicatorAdapter = indicatorView.adapter;
                KotlinUtils.checkNotNull(indicatorAdapter);
                if (currentSize < indicatorAdapter.getCount()) {
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    int count = indicatorAdapter.getCount();
                    int size = indicators.size();
                    while (i < count - size) {
                        indicatorView.addIndicator(i);
                        i++;
                    }
                } else {
                    int size2 = indicators.size();
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    if (size2 > indicatorAdapter.getCount()) {
                        int size3 = indicators.size();
                        indicatorAdapter = indicatorView.adapter;
                        KotlinUtils.checkNotNull(indicatorAdapter);
                        int excess = size3 - indicatorAdapter.getCount();
                        while (i < excess) {
                            indicatorView.removeIndicator();
                            i++;
                        }
                    }
                }
                /**
                 * Refresh runs after the resize, so every view, old or new, then has its width set
                 * from indicatorWidth truncated to int.
                 */
                indicatorView.refresh();
                Iterator<ImageView> it = indicators.iterator();
                while (it.hasNext()) {
                    AppUtils.setViewWidth(it.next(), (int) indicatorView.indicatorWidth);
                }
                indicatorAdapter = indicatorView.adapter;
                KotlinUtils.checkNotNull(indicatorAdapter);
                /**
                 * Only an active adapter restarts its animation. It is reset, given a freshly
                 * created animation, and that animation is started from the adapter's current
                 * value with 0.0f as the second argument.
                 */
                if (indicatorAdapter.isActive()) {
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    indicatorAdapter.reset();
                    IndicatorAnimation animation = indicatorView.createAnimation();
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    indicatorAdapter.setAnimation(animation);
                    indicatorAdapter = indicatorView.adapter;
                    KotlinUtils.checkNotNull(indicatorAdapter);
                    animation.start(indicatorAdapter.getValue(), 0.0f);
                }
                break;
