/*
 * Widens the gap between paragraphs of a TextView by turning each line break into a break followed
 * by an image span of a set height. It then shows the result and returns its plain text, which
 * still contains the inserted \r characters.
 */
package cn.pritetia.taohua.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.pritetia.taohua.R;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtils {
    public static String setParagraphSpacing(Context context, TextView tv, String comment_content,int space2,int fontSize){

        if (!comment_content.contains("\n")) {
            System.out.println("没有换行");
            return comment_content;
        }else{
            String comment2=comment_content.replace("\n", "\n\r");
            // Collects each "\n\r" position: "a\nb\nc" becomes "a\n\rb\n\rc" with positions 1 and
            // 4, and the spans at i+1 cover the \r at 2 and 5.
            int start = comment2.indexOf("\n\r");
            List<Integer> arr = new ArrayList<Integer>();
            arr.add(start);
            while (start != -1) {
                start += 2;
                start = comment2.indexOf("\n\r", start);
                if (start != -1) {
                    arr.add(start);
                }
            }

            //重点
            float one_line_space = tv.getLineHeight();

            SpannableString spannableString = new SpannableString(comment2);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.paragraph_space);
            float d=context.getResources().getDisplayMetrics().density;
            // The height in pixels is (line height − fontSize·density)/1.2 + (space2 −
            // fontSize)·density. With line height 60, fontSize 16, space2 24 and density 2, that
            // is 23.3 + 16, truncated to 39.
            drawable.setBounds(0, 0, 1,(int)((one_line_space-fontSize*d)/1.2+(space2-fontSize)*d));
            for (int i : arr) {
                ImageSpan imageSpan = new ImageSpan(drawable);
                spannableString.setSpan(imageSpan, i + 1, i + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            tv.setText(spannableString);
            return spannableString.toString();
        }

    }
}
