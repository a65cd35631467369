/*
 * Shows one toast at a time near the top of the screen and cuts it off after a set delay. The
 * static toast and dismissRunnable are shared. Every call cancels both the toast on screen and the
 * pending dismissal before showing the new one, so an old timer never ends a newer message.
 */
package com.fentara.color.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // Cancels whichever toast is current when the timer fires.
            toast.cancel();
        }
    };

    public static void show(Context context, String msg) {
        handler.removeCallbacks(dismissRunnable);
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // A short toast normally lasts about two seconds; this timer ends it after 1.2 seconds.
        handler.postDelayed(dismissRunnable, 1200);
        // Places the toast 100 dp below the top, converted to pixels for this context.
        toast.setGravity(Gravity.TOP, 0, ContextUtils.dp2px(context, 100));
        toast.show();
    }

    public static void showWithDuration(Context context, String msg, long duration) {
        handler.removeCallbacks(dismissRunnable);
        if (toast != null) {
            toast.cancel();
        }
        // The long length outlasts durations above the short one's two seconds.
        toast = Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        // For example, 3000 ms picks the long length and is ended at three seconds, while 1500 ms
        // picks the short one and ends at 1.5 seconds.
        handler.postDelayed(dismissRunnable, duration);
        toast.setGravity(Gravity.TOP, 0, ContextUtils.dp2px(context, 100));
        toast.show();
    }
}
