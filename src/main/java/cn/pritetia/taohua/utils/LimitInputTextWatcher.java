/*
 * Filters an EditText as the user types: after each change it deletes every character that matches
 * a removal regex, trims the rest and writes it back into the same Editable. When anything was
 * removed, it shows a dialog that closes itself after 1.5 seconds. The watcher detaches itself
 * around its own edit so that the replacement does not trigger it again.
 */
package cn.pritetia.taohua.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LimitInputTextWatcher implements TextWatcher {
    private EditText et;
    /* The default regex to filter input text. */
    private String DEFAULT_REGEX = "[^a-zA-Z0-9]";
    /* The regex to filter input text. */
    private String regex;
    private Context context;
    /**
     * Uses the default pattern, which removes anything other than ASCII letters and digits; for
     * example, "ab c!" becomes "abc".
     */
    public LimitInputTextWatcher(EditText et, Context context) {
        this.et = et;
        this.regex = DEFAULT_REGEX;
        this.context = context;
    }
    /**
     * A custom regex must match the characters to remove, not the ones to keep, and the dialog
     * text stays the same whatever the pattern.
     */
    public LimitInputTextWatcher(EditText et, String regex, Context context) {
        this.et = et;
        this.regex = regex;
        this.context = context;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String str = s.toString();
        str = clearLimitStr(regex,str);
        // 移除当前事件监听器。
        et.removeTextChangedListener(this);

        // setText()方法不能直接调用,否则会出现死循环,最后会引起StackOverflow异常,下述方法的作用相当于setText()
        s.replace(0, s.length(), str.trim());

        // 重新添加事件监听器。
        et.addTextChangedListener(this);
    }

    private String clearLimitStr(String regex, String str) {
        String resStr = str.replaceAll(regex, "");
        // The dialog appears only when the regex changed the text; the later trim does not count,
        // so leading or trailing spaces that a custom regex keeps are removed without a dialog.
        if (!resStr.equals(str)) {
            System.out.println("只能输入英文和数字");
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("只能输入英文和数字");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's background thread 1500 ms after scheduling, then cancels
                    // the timer so its thread ends.
                    alertDialog.dismiss();
                    timer.cancel();
                }
            };
            timer.schedule(timerTask,1500);
        }
        return resStr;
    }

}
