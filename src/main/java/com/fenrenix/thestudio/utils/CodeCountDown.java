/*
 * Runs a countdown on a send-code TextView: start disables the view and schedules a Timer task
 * that ticks once per second on the timer's background thread. Each tick decrements the remaining
 * seconds and posts to CodeHandler either a formatted countdown string or, at zero, the reset
 * text. The handler applies these on its own thread and holds the view only weakly, so updates are
 * skipped once the view has been collected.
 */
package com.fenrenix.thestudio.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.fenrenix.thestudio.R;
import com.fenrenix.thestudio.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class CodeCountDown {
    private Context context;
    private Timer timer;
    private CountDownTask countDownTask;
    /**
     * Default that the constructor always overwrites with num; remainingSeconds is reset from it
     * on each start.
     */
    private int totalSeconds = 180;
    private int remainingSeconds = totalSeconds;
    private CodeHandler handler;

    public CodeCountDown(Context context, int num, TextView code) {
        this.context = context;
        this.totalSeconds = num;
        handler = new CodeHandler(code);
    }

    public void start() {
        // Reset first, so each start counts down from the full total.
        remainingSeconds = totalSeconds;
        handler.sendEmptyMessage(CodeHandler.MSG_DISABLED);
        timer = new Timer();
        countDownTask = new CountDownTask();
        // Zero delay makes the first tick run at once, so with num 60 the view shows 59
        // immediately and the reset text appears on the sixtieth tick, 59 seconds later.
        timer.schedule(countDownTask, 0, 1000);
    }

    private void stop() {
        // Posts the reset message before cancelling; stop runs inside the timer task, so
        // cancelling here ends the schedule after the current tick.
        showSendCodeText();
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showSendCodeText() {
        Message msg = new Message();
        String info = context.getResources().getString(R.string.send_code);
        msg.obj = info;
        msg.what = CodeHandler.MSG_RESET;
        handler.sendMessage(msg);
    }

    private void showCountdownText() {
        Message msg = new Message();
        String info = context.getResources().getString(R.string.after_time_send);
        info = String.format(info, String.valueOf(remainingSeconds));
        msg.obj = info;
        msg.what = CodeHandler.MSG_COUNTING;
        handler.sendMessage(msg);
    }

    public static class CodeHandler extends Handler {
        static int MSG_COUNTING = 0x01;
        static int MSG_RESET = 0x02;
        static int MSG_DISABLED = 0x03;

        WeakReference<TextView> codeViewRef;

        public CodeHandler(TextView code) {
            codeViewRef = new WeakReference<TextView>(code);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.debug("code","code:"+msg.what);
            TextView code = codeViewRef.get();
            if (code == null) {
                return;
            }
            switch (msg.what) {
                // These case values equal MSG_COUNTING, MSG_RESET and MSG_DISABLED; changing those
                // constants means changing these cases too.
                case 1: // counting
                    code.setText(String.valueOf(msg.obj));
                    break;
                case 2: // reset
                    code.setSelected(false);
                    code.setClickable(true);
                    code.setText(String.valueOf(msg.obj));
                    break;
                case 3: // disabled
                    code.setSelected(true);
                    code.setClickable(false);
                    break;
            }
        }
    }

    private class CountDownTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the Timer thread, so all view changes go through the handler instead of
            // touching the TextView here.
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                stop();
            } else {
                showCountdownText();
            }
        }

    }
}
