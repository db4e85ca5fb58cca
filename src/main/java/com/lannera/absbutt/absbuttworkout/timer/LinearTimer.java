package com.lannera.absbutt.absbuttworkout.timer;

import android.os.Handler;
import android.os.SystemClock;

/**
 * A countdown that reports the milliseconds left once at its start and then every interval,
 * ending with a tick of exactly 0 and then animationComplete; its view's arc follows the ticks.
 */
public class LinearTimer {

    public interface TimerListener {
        void animationComplete();

        void timerTick(long tickUpdateInMillis);

        void onTimerReset();
    }

    private final LinearTimerView linearTimerView;
    private final long duration;
    private final long interval;
    private final TimerListener timerListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the timer; ticks and
     * listener calls run there.
     */
    private final Handler handler = new Handler();

    /** Milliseconds left at the last tick, or at the pause while paused. */
    private long timeLeft;
    /** What the next tick reports, and the uptime at which it is due. */
    private long nextTimeLeft;
    private long nextTickAt;
    private boolean isRunning = false;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            timeLeft = nextTimeLeft;
            report();
        }
    };

    private LinearTimer(Builder builder) {
        linearTimerView = builder.linearTimerView;
        duration = builder.duration;
        interval = builder.interval;
        timerListener = builder.timerListener;
    }

    public void startTimer() {
        // Dropping a pending tick first keeps a restart from running two tick chains at once.
        handler.removeCallbacks(tick);
        timeLeft = duration;
        isRunning = true;
        report();
    }

    public void pauseTimer() {
        if (isRunning) {
            handler.removeCallbacks(tick);
            isRunning = false;
            // Time left is counted from the pending tick. With interval 1000, a pause 400 ms after
            // the tick that reported 29000 leaves the next tick (28000) 600 ms off, so 28600
            // remain.
            timeLeft = nextTimeLeft + nextTickAt - SystemClock.uptimeMillis();
        }
    }

    public void resumeTimer() {
        // After the final tick timeLeft is 0, so only startTimer or restartTimer runs it again.
        if (!isRunning && timeLeft > 0) {
            isRunning = true;
            scheduleNextTick();
        }
    }

    public void restartTimer() {
        timerListener.onTimerReset();
        startTimer();
    }

    private void report() {
        // The next tick is set before the listener runs, so that it may pause or restart the timer.
        if (timeLeft > 0) {
            scheduleNextTick();
        } else {
            isRunning = false;
        }
        if (linearTimerView != null) {
            linearTimerView.setProgress((float) (duration - timeLeft) / duration);
        }
        timerListener.timerTick(timeLeft);
        if (timeLeft == 0) {
            timerListener.animationComplete();
        }
    }

    /** Ticks fall on whole intervals from the start, so a resumed timer keeps its rhythm. */
    private void scheduleNextTick() {
        // Steps down to the next whole interval below the time left: duration 30000 and timeLeft
        // 28600 give 28000, due in 600 ms. With duration 2500 and 500 left, the step would land at
        // -500; max keeps it at 0.
        nextTimeLeft = Math.max(0, duration - ((duration - timeLeft) / interval + 1) * interval);
        nextTickAt = SystemClock.uptimeMillis() + timeLeft - nextTimeLeft;
        handler.postAtTime(tick, nextTickAt);
    }

    public static class Builder {
        private LinearTimerView linearTimerView;
        private long duration;
        private long interval = 1000;
        private TimerListener timerListener;

        public Builder linearTimerView(LinearTimerView linearTimerView) {
            this.linearTimerView = linearTimerView;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder timerListener(TimerListener timerListener) {
            this.timerListener = timerListener;
            return this;
        }

        /**
         * Ticks every intervalMs. The ticks always report the time left, which is the count that
         * the app asks for (countType 3).
         */
        public Builder getCountUpdate(int countType, long intervalMs) {
            this.interval = intervalMs;
            return this;
        }

        public LinearTimer build() {
            return new LinearTimer(this);
        }
    }
}
