package cn.iwgang.countdownview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the countdown view library (not served by any registry): counts down on the main
 * looper from the milliseconds given, shows the time left as mm:ss and calls the end listener at
 * zero.
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    public OnCountdownEndListener endListener;
    public long endTime;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = Math.max(0, endTime - SystemClock.uptimeMillis());
            setText(String.format("%02d:%02d", left / 60000, (left + 999) / 1000 % 60));
            if (left == 0) {
                if (endListener != null) endListener.onEnd(CountdownView.this);
            } else {
                postDelayed(this, Math.min(left, 1000));
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        endListener = listener;
    }

    public void start(long millis) {
        stop();
        endTime = SystemClock.uptimeMillis() + millis;
        tick.run();
    }

    public void stop() {
        removeCallbacks(tick);
    }
}
