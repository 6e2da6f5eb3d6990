// Library cases cut from src/main/java/app/ui2/ResponseHandler.java (not built): appcompat
// AppCompatDelegateImpl status-guard insets listener (a(View, insets), t0.p_2), the gms Tasks await
// latch listener (onComplete) and the play-services-measurement log bridge (zza, zzv), merged by R8
// with the app's response callbacks.
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.widget.FrameLayout;
import com.google.android.gms.internal.measurement.zzs;
import com.google.android.gms.internal.measurement.zzv;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;

    @Override
    public t0.q0_2 a(View view, t0.q0_2 insets) {
        // The incoming top inset is kept so that a new insets object is built at the end only when
        // newTop has been changed.
        int originalTop = insets.d();
        i.h_2 delegate = (i.h_2) target;
        Context context = delegate.v;
        int newTop = insets.d();
        View actionModeView = delegate.G;
        boolean showStatusGuard;
        // All margin work requires the view in delegate.G to exist and to use margin layout
        // params. Otherwise showStatusGuard is false, and the guard view, if any, is hidden at the
        // end.
        if (actionModeView != null && actionModeView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams modeLayoutParams = (ViewGroup.MarginLayoutParams) delegate.G.getLayoutParams();
            boolean layoutParamsChanged = true;
            if (delegate.G.isShown()) {
                // The two Rects are allocated once, on the first shown pass, and reused on later
                // calls.
                if (delegate.o0_3 == null) {
                    delegate.o0_3 = new Rect();
                    delegate.p0 = new Rect();
                }
                Rect insetsRect = delegate.o0_3;
                Rect localInsets = delegate.p0;
                // insetsRect receives b(), d(), c() and a() as left, top, right and bottom, and is
                // then adjusted against the view in delegate.M.
                insetsRect.set(insets.b(), insets.d(), insets.c(), insets.a());
                ViewGroup subDecor = delegate.M;
                if (Build.VERSION.SDK_INT >= 29) {
                    o.i1_2.a_2.a(subDecor, insetsRect, localInsets);
                } else {
                    // before API 29 View#computeFitSystemWindows is only reachable through reflection
                    if (!o.i1_2.a) {
                        // The flag is set before the lookup, so the reflective lookup runs at most
                        // once per process. If the method is not found, b stays null and the
                        // computation is skipped.
                        o.i1_2.a = true;
                        try {
                            o.i1_2.b = View.class.getDeclaredMethod("computeFitSystemWindows", Rect.class, Rect.class);
                            if (!o.i1_2.b.isAccessible()) {
                                o.i1_2.b.setAccessible(true);
                            }
                        } catch (NoSuchMethodException ignored) {
                        }
                    }
                    Method computeMethod = o.i1_2.b;
                    if (computeMethod != null) {
                        try {
                            // Any failure of the reflective call is swallowed, and insetsRect
                            // keeps the raw inset values set above.
                            computeMethod.invoke(subDecor, insetsRect, localInsets);
                        } catch (Exception ignored) {
                        }
                    }
                }
                int top = insetsRect.top;
                int left = insetsRect.left;
                int right = insetsRect.right;
                // The root view's left and right insets, or 0 when it has none, become the guard
                // view's side margins.
                t0.q0_2 rootInsets = t0.d0_2.e_2.a(delegate.M);
                int rootLeft = rootInsets == null ? 0 : rootInsets.b();
                int rootRight = rootInsets == null ? 0 : rootInsets.c();
                boolean marginsChanged;
                // Margins are written only when they differ. marginsChanged later decides whether
                // setLayoutParams runs. For example, top 63 against an old topMargin of 0 counts
                // as changed.
                if (modeLayoutParams.topMargin == top && modeLayoutParams.leftMargin == left
                        && modeLayoutParams.rightMargin == right) {
                    marginsChanged = false;
                } else {
                    modeLayoutParams.topMargin = top;
                    modeLayoutParams.leftMargin = left;
                    modeLayoutParams.rightMargin = right;
                    marginsChanged = true;
                }
                // The guard view is created only when the top inset is positive and no guard
                // exists. It starts GONE, spans the full width at the top-left, and is as tall as
                // the new topMargin. For example, top 63 gives a 63-pixel guard.
                if (top > 0 && delegate.O == null) {
                    delegate.O = new View(context);
                    delegate.O.setVisibility(View.GONE);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, modeLayoutParams.topMargin, Gravity.TOP | Gravity.LEFT);
                    params.leftMargin = rootLeft;
                    params.rightMargin = rootRight;
                    delegate.M.addView(delegate.O, -1, params);
                } else {
                    // An existing guard's params are reapplied only when its height or side
                    // margins differ, which avoids a relayout on unchanged insets.
                    View existingGuard = delegate.O;
                    if (existingGuard != null) {
                        ViewGroup.MarginLayoutParams guardLayoutParams =
                                (ViewGroup.MarginLayoutParams) existingGuard.getLayoutParams();
                        int height = guardLayoutParams.height;
                        int topMargin = modeLayoutParams.topMargin;
                        if (height != topMargin || guardLayoutParams.leftMargin != rootLeft
                                || guardLayoutParams.rightMargin != rootRight) {
                            guardLayoutParams.height = topMargin;
                            guardLayoutParams.leftMargin = rootLeft;
                            guardLayoutParams.rightMargin = rootRight;
                            delegate.O.setLayoutParams(guardLayoutParams);
                        }
                    }
                }
                View currentGuard = delegate.O;
                showStatusGuard = currentGuard != null;
                // The background is chosen only while the guard is not yet visible. If the
                // light-status-bar flag is set, the light guard colour is used; otherwise the
                // regular one.
                if (showStatusGuard && currentGuard.getVisibility() != View.VISIBLE) {
                    View guard = delegate.O;
                    guard.setBackgroundColor((guard.getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0
                            ? h0.a_2.getColor(context, R.color.abc_decor_view_status_guard_light)
                            : h0.a_2.getColor(context, R.color.abc_decor_view_status_guard));
                }
                // When delegate.T is false and a guard exists, the top inset is consumed: newTop
                // becomes 0, so the insets passed on have no top.
                if (!delegate.T && showStatusGuard) {
                    newTop = 0;
                }
                layoutParamsChanged = marginsChanged;
            } else if (modeLayoutParams.topMargin != 0) {
                modeLayoutParams.topMargin = 0;
                showStatusGuard = false;
            } else {
                // A hidden view whose top margin is already 0 needs no change.
                showStatusGuard = false;
                layoutParamsChanged = false;
            }
            if (layoutParamsChanged) {
                delegate.G.setLayoutParams(modeLayoutParams);
            }
        } else {
            showStatusGuard = false;
        }
        // The guard's visibility follows showStatusGuard on every path, including when the view in
        // delegate.G is missing.
        View guardView = delegate.O;
        if (guardView != null) {
            guardView.setVisibility(showStatusGuard ? View.VISIBLE : View.GONE);
        }
        // Insets are rebuilt only when newTop differs from the original top. For example, a
        // consumed top of 63 yields insets with top 0; all other sides are kept.
        return t0.d0_2.i(view, originalTop != newTop ? insets.f(insets.b(), newTop, insets.c(), insets.a()) : insets);
    }

    @Override
    public void onComplete(Task task) {
        // onComplete fires on success, failure and cancellation alike, so the waiting thread is
        // released whatever the outcome.
        CountDownLatch latch = (CountDownLatch) target;
        latch.countDown();
    }

    @Override
    public void zza(zzs level, String message, List args, boolean isService, boolean isInternal) {
        q9.q1_2 app = (q9.q1_2) target;
        q9.x0_2 logger;
        // The level selects the logger. For ERROR and WARN, isService takes precedence over
        // isInternal, and any level not listed uses w.
        switch (level) {
            case DEBUG:
                logger = app.zzj().x;
                break;
            case ERROR:
                logger = isService ? app.zzj().r : (isInternal ? app.zzj().f : app.zzj().s);
                break;
            case WARN:
                logger = isService ? app.zzj().u : (isInternal ? app.zzj().t : app.zzj().v);
                break;
            case VERBOSE:
                logger = app.zzj().y;
                break;
            default:
                logger = app.zzj().w;
                break;
        }
        // One to three arguments are passed through to b, c or d. Any other count, including zero
        // or more than three, logs the message alone and drops the arguments.
        switch (args.size()) {
            case 1:
                logger.b(message, args.get(0));
                break;
            case 2:
                logger.c(message, args.get(0), args.get(1));
                break;
            case 3:
                logger.d(message, args.get(0), args.get(1), args.get(2));
                break;
            default:
                logger.a(message);
                break;
        }
    }

