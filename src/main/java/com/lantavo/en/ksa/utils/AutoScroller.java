/*
 * Drives a RecyclerView carousel that advances one item every five seconds on the main thread,
 * starting after a five-second delay. The object posts itself to a main-looper Handler. run()
 * reposts itself before each step, so the loop continues until stop() clears the handler. A touch
 * listener pauses the loop while the user drags and restarts it when the finger lifts.
 */
package com.lantavo.en.ksa.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScroller implements Runnable {
    /**
     * Guards start() so repeated calls never queue a second copy of this runnable.
     */
    private boolean scheduled;
    long initialDelay = 5 * 1000;
    long scrollInterval = 5 * 1000;
    RecyclerView recyclerView;
    Handler handler;

    public AutoScroller(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        handler = new Handler(Looper.getMainLooper());
        // Pause scrolling while the user drags, resume when the touch ends
        this.recyclerView.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            stop();
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            start();
                        }
                        // Passing the event on to the view keeps normal manual scrolling working
                        // while the auto loop is paused.
                        return v.onTouchEvent(event);
                    }
                });
    }

    public void start() {
        if (scheduled) return;
        scheduled = true;

        handler.postDelayed(this, initialDelay);
    }

    public void stop() {
        scheduled = false;
        // A null token removes every pending post on this handler. The only thing posted here is
        // this runnable.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        // The next tick is queued before the work. A stop() later in this same run removes it
        // again.
        handler.postDelayed(this, scrollInterval);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int itemCount = layoutManager.getItemCount();

        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            // For example, if item 2 is the first fully visible item, the target is 3. With 4
            // items it scrolls; with 3 items it stops. If no item is fully visible, the library
            // returns -1, so the target becomes 0.
            int position = manager.findFirstCompletelyVisibleItemPosition() + 1;
            if (position >= itemCount) {
                stop();
            } else {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }
}
