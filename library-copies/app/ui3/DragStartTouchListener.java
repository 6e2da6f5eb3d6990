// Library cases cut from src/main/java/app/ui3/DragStartTouchListener.java: ItemTouchHelper.startDrag(viewHolder) inlined (androidx.recyclerview), replaced by the public call
import android.util.Log;
import android.view.VelocityTracker;
import java.util.WeakHashMap;
import viewsupport.ViewAnimator;
import viewsupport.ViewHelper;
            androidx.recyclerview.widget.r_2.g_2 callback = touchHelper.m;
            View parent = touchHelper.r;
            callback.getClass();
            QueueSheet.QueueAdapter.QueueViewHolder viewHolder = this.viewHolder;
            int dragFlags = callback.e;
            RecyclerView.c0_2 holder = viewHolder;
            int absoluteFlags = callback.i(holder);
            WeakHashMap<View, ViewAnimator> viewCache = ViewHelper.animators;
            /**
             * The flags are packed as absoluteFlags shifted by 8, dragFlags or absoluteFlags in
             * the low byte, and dragFlags shifted by 16; with dragFlags 3 and absoluteFlags 0 that
             * gives 0x30003. The result of d_2.b for that value and the layout direction is masked
             * with 0xFF0000, so only bits 16 to 23 decide whether the drag starts.
             */
            if ((androidx.recyclerview.widget.r_2.d_2.b((absoluteFlags << 8) | (dragFlags | absoluteFlags) | (dragFlags << 16), parent.getLayoutDirection()) & 0xFF0000) != 0) {
                RecyclerView.c0_2 nonNullHolder = viewHolder;
                // A holder whose item view is not a direct child of the helper's r gets only a log
                // and no drag.
                if (nonNullHolder.a.getParent() != touchHelper.r) {
                    Log.e("ItemTouchHelper", "Start drag has been called with a view holder which is not a child of the RecyclerView which is controlled by this ItemTouchHelper.");
                } else {
                    VelocityTracker velocityTracker = touchHelper.t;
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                    }
                    // The previous VelocityTracker is recycled before a new one is obtained, and h
                    // and i are reset to 0, so each drag starts with fresh tracking before
                    // s(holder, 2) is called.
                    touchHelper.t = VelocityTracker.obtain();
                    touchHelper.i = 0.0f;
                    touchHelper.h = 0.0f;
                    touchHelper.s(nonNullHolder, 2);
                }
            } else {
                Log.e("ItemTouchHelper", "Start drag has been called but dragging is not enabled");
            }
