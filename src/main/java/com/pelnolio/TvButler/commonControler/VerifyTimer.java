/*
 * Runs a static 60-second countdown for resending a verification code. startTimer counts down once
 * per second on a java.util.Timer thread and reports each value to the current callback. stopTimer
 * and onDestroy only detach the callback, while cancelTimer also stops the count and sets it to 0.
 */
package com.pelnolio.TvButler.commonControler;

import java.util.Timer;
import java.util.TimerTask;

/**
  * FileName:     com.pelnolio.TvButler.commonControler
  * Description:  VerifyTimer
  * Explain：     重复发送验证码的定时器
  */
public class VerifyTimer {
    private static Timer timer;
    public static int seconds;
    private static VerifyTimerCallBack verifyTimerCallBack;

    public static void startTimer(VerifyTimerCallBack verifyTimerCallBack) {
        VerifyTimer.verifyTimerCallBack = verifyTimerCallBack;
        seconds = 60;
        timer = new Timer();
        // The first run is immediate, so the callback gets 59 at once, then 58 down to 0 at
        // one-second steps, and the timer cancels itself at 0.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                seconds--;
                if (VerifyTimer.verifyTimerCallBack != null) {
                    // Runs on the Timer's background thread, not on the Android main thread.
                    VerifyTimer.verifyTimerCallBack.callBack(seconds);
                }
                if (seconds == 0) {
                    timer.cancel();
                    timer = null;
                }
            }
        }, 0, 1000);
    }

    public static void stopTimer() {
        VerifyTimer.verifyTimerCallBack = null;
    }

    public static void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        seconds = 0;
        VerifyTimer.verifyTimerCallBack = null;
    }

    public static void onDestroy() {
        stopTimer();
    }

    /**
     * Attaching a callback after stopTimer resumes the reports from the current seconds value, if
     * the count is still running.
     */
    public static void setVerifyTimerCallBack(VerifyTimerCallBack verifyTimerCallBack) {
        VerifyTimer.verifyTimerCallBack = verifyTimerCallBack;
    }

    /**
     * 返回的时间
     */
    public interface VerifyTimerCallBack {
        void callBack(int second);
    }
}
