package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.af;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Android Support Library (v4) ViewPager. It shows the selected page of its
 * adapter (a fragment inside this view's id), turns the page when the user swipes left or right,
 * and tells its listeners which page is selected. No scrolling animation.
 */
public class ViewPager extends FrameLayout {
    private af adapter;
    private int current;
    private dd listener;
    private final List<dd> listeners = new ArrayList<dd>();
    private final GestureDetector swipes;
    private boolean swiping;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipes = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                swiping = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                if (down != null && Math.abs(move.getX() - down.getX()) > Math.abs(move.getY() - down.getY())) {
                    swiping = true;
                }
                return swiping;
            }

            @Override
            public boolean onFling(MotionEvent down, MotionEvent up, float vx, float vy) {
                if (!swiping) {
                    return false;
                }
                // A swipe to the left brings the next page, to the right the previous one.
                a(vx < 0 ? current + 1 : current - 1);
                return true;
            }
        });
    }

    /** setAdapter: shows the adapter's page at the current position. */
    public void a(af adapter) {
        this.adapter = adapter;
        current = 0;
        if (adapter.c() > 0) {
            adapter.showPage(this, current);
        }
    }

    /** setOnPageChangeListener */
    public void a(dd listener) {
        this.listener = listener;
    }

    /** addOnPageChangeListener */
    public void b(dd listener) {
        listeners.add(listener);
    }

    /** setCurrentItem: positions outside the adapter, or the page on show, change nothing. */
    public void a(int position) {
        if (adapter == null || position < 0 || position >= adapter.c() || position == current) {
            return;
        }
        current = position;
        adapter.showPage(this, position);
        if (listener != null) {
            listener.b(position);
        }
        for (dd each : new ArrayList<dd>(listeners)) {
            each.b(position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Watches the gestures meant for the page and takes over once one goes sideways.
        swipes.onTouchEvent(event);
        return swiping;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            // The down event already went through onInterceptTouchEvent.
            swipes.onTouchEvent(event);
        }
        return true;
    }
}
