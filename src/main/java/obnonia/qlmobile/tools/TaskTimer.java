package obnonia.qlmobile.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a {@link RefreshCallback} on the main thread after a delay and then again every period,
 * until stopped. Starting again replaces the earlier schedule.
 */
public class TaskTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RefreshCallback task;
    private long period;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, period);
            if (task != null)
                task.onRefresh();
        }
    };

    public void setTask(RefreshCallback task) {
        this.task = task;
    }

    public void start(int delay, long period) {
        stop();
        this.period = period;
        handler.postDelayed(tick, delay);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
