/*
 * Shows elapsed time as text, measured on the elapsedRealtime clock from baseTime. While ticking,
 * a Handler message reposts itself every millisecond and each delivery recomputes elapsedTime,
 * redraws the text and notifies the listener. Ticking runs only while the view is both started and
 * in a visible window, and updateTicking reconciles those two flags on every change. The text is
 * derived from the clock, not counted, so gaps in ticking lose no time.
 */
package com.belromex.timeuntil.stopwatch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import timing.TimeFormat;

public class SuperStopwatch extends AppCompatTextView {
    public interface OnTickListener {
        void onTick(SuperStopwatch chronometer);
    }

    /**
     * The message id that removeMessages uses to cancel the pending tick.
     */
    private static final int TICK_WHAT = 818181;

    private long baseTime;

    /**
     * Cached at each text update, so getElapsedTime returns the last displayed value rather than
     * the exact current time.
     */
    private long elapsedTime;

    private OnTickListener listener;

    private boolean attached;

    private boolean started;

    private boolean ticking;

    private Handler tickHandler;

    public SuperStopwatch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onTick(this);
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler is bound to the looper of the thread that constructs the view.
        tickHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                if (ticking) {
                    updateText(SystemClock.elapsedRealtime());
                    notifyListener();

                    // A 1 ms delay refreshes the millisecond digits about as often as the looper
                    // allows.
                    sendMessageDelayed(Message.obtain(this, TICK_WHAT), 1l);
                }
            }
        };
        // Setting the base to now makes a new view show zero.
        baseTime = SystemClock.elapsedRealtime();
        updateText(baseTime);
    }

    private void updateTicking() {
        boolean isTicking = attached && started;

        // Acts only on transitions, so a repeated start() cannot queue a second tick loop.
        if (isTicking != ticking) {
            if (isTicking) {
                updateText(SystemClock.elapsedRealtime());
                notifyListener();

                tickHandler.sendMessageDelayed(Message.obtain(tickHandler, TICK_WHAT), 1l);
            } else {
                tickHandler.removeMessages(TICK_WHAT);
            }
            ticking = isTicking;
        }
    }

    private synchronized void updateText(long now) {
        elapsedTime = now - baseTime;
        setText(TimeFormat.formatTime(elapsedTime));
    }

    public long getBaseTime() {
        return baseTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public void setBaseTime(long base) {
        baseTime = base;
        // The listener runs before the text update, so it sees the previous elapsed value.
        notifyListener();
        updateText(SystemClock.elapsedRealtime());
    }

    public void start() {
        started = true;
        updateTicking();
    }

    public void stop() {
        started = false;
        updateTicking();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        attached = false;
        updateTicking();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // Hiding the window stops the tick loop without pausing the count, since elapsed time is
        // recomputed from baseTime when the window is visible again.
        attached = visibility == VISIBLE;
        updateTicking();
    }

    public SuperStopwatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initHandler();
    }
}
