/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks. Each intercepted
 * event over a child is fed to a GestureDetector. A completed single tap makes the detector return
 * true, and the child under the touch is then reported as a click. A long press is reported from
 * inside the detector itself. The listener never claims the touch stream, so the list keeps
 * scrolling and its children still get their own events.
 */
package com.obmetra.jinka.sayri.AppContent.Classes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerClickListener listener;
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // The && order means the detector only sees events that land on a child while a listener
        // exists; getChildAdapterPosition gives NO_POSITION (-1) for a view that is no longer
        // bound.
        if (view != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            listener.onItemClick(view, recyclerView.getChildAdapterPosition(view));
        }
        return false;
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final RecyclerClickListener clickListener) {
        this.listener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // True only on the up event of a single tap, which is what triggers onItemClick in
                // onInterceptTouchEvent.
                return true;
            }
            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }
}
