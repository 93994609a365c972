/*
 * Shows a stopwatch's elapsed time as text, read from StopwatchService for stopwatchIndex and
 * formatted by TimeFormat. Ticking is on only while the view is both visible and started. The
 * visibility and detach callbacks update the visible flag and call updateRunning. When the wanted
 * state differs from running, updateRunning posts or removes the tick message on tickHandler.
 */
package com.belromex.timeuntil.stopwatch;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import chrono.OnChronometerTickListener;
import chrono.StopwatchState;
import chrono.TickHandler;

import format.TimeFormat;

public class StopwatchView extends AppCompatTextView {
    public int stopwatchIndex;
    public final TickHandler tickHandler;
    public long base = 0;
    public boolean running;
    public boolean started;
    public boolean visible;

    public StopwatchView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.tickHandler = new TickHandler(this);
        updateText();
    }

    public final void updateRunning() {
        // Example: visible true and started false gives false; if running is already false,
        // nothing is posted or removed.
        boolean shouldRun = this.visible && this.started;
        if (shouldRun != this.running) {
            Handler handler = this.tickHandler;
            if (shouldRun) {
                // The text is refreshed at once, so it is current as soon as ticking starts.
                updateText();
                // 818181 is the id of the periodic tick message
                handler.sendMessageDelayed(Message.obtain(handler, 818181), 1L);
            } else {
                handler.removeMessages(818181);
            }
            this.running = shouldRun;
        }
    }

    public final synchronized void updateText() {
        // When no state exists for the index, the previous text stays on screen.
        StopwatchState state = StopwatchService.getState(this.stopwatchIndex);
        if (state != null) {
            setText(TimeFormat.formatElapsed(state.elapsed));
        }
    }

    public long getBase() {
        return this.base;
    }

    public OnChronometerTickListener getOnChronometerTickListener() {
        return null;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.visible = false;
        updateRunning();
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Both INVISIBLE and GONE stop ticking.
        this.visible = visibility == VISIBLE;
        updateRunning();
    }

    public void setOnChronometerTickListener(OnChronometerTickListener onChronometerTickListener) {
    }
}
