/*
 * Shows Android alert dialogs from any thread by posting each build to the activity's UI thread.
 * The two error variants show a single-button dialog after a 200 ms delay, the confirm variant
 * shows a two-button dialog at once, and the auto-close variant shows a buttonless dialog that a
 * timer dismisses later.
 */
package cn.pritetia.taohua.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class AlertUtils {

    /**
     * Uses a fixed error message. The dialog is built on the UI thread, then a one-shot Timer
     * waits 200 ms on its own thread and posts show back to the UI thread.
     */
    public static void alertError(Activity activity) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("网络连接失败或程序出错，请检查网络或联系客服");
            builder.setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog errorDialog = builder.create();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Cancelling inside run lets the Timer's background thread end after this
                    // single run.
                    timer.cancel();
                    activity.runOnUiThread(errorDialog::show);
                }
            }, 200L);
        });
    }

    /**
     * Same delayed flow as above, but with the caller's message text.
     */
    public static void alertError(Activity activity, String message) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            builder.setPositiveButton("确认", (dialog, which) -> {
                dialog.dismiss();
            });
            AlertDialog errorDialog = builder.create();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    activity.runOnUiThread(errorDialog::show);
                }
            }, 200L);
        });
    }

    public static void alertWithConfirm(Activity activity, String message, DialogInterface.OnClickListener onClick) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("温馨提示");
            builder.setMessage(message);
            // The negative button only dismisses; the positive button hands the click to the
            // caller's onClick.
            builder.setNegativeButton("取消", (dialogInterface, i) -> {
                dialogInterface.dismiss();
            });
            builder.setPositiveButton("确认", onClick);
            builder.create().show();
        });
    }

    /**
     * time is in milliseconds; a negative value makes Timer.schedule throw
     * IllegalArgumentException inside this UI-thread runnable.
     */
    public static void alertAutoClose(Activity activity, String message, int time) {
        activity.runOnUiThread(() -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(message);
            AlertDialog alertDialog = builder.create();
            // Blocks outside taps only; the back key can still cancel, because setCancelable is
            // left at its default.
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    alertDialog.dismiss();
                }
            }, time);
        });
    }
}
