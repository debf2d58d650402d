/*
 * Wraps the system clipboard service: copyToClipboard stores one plain-text item under a label and
 * then shows a notice that closes itself after 1000 ms. The two getFromClipboard variants read the
 * first item of the current primary clip as text. One looks up the clipboard service itself, and
 * the other uses a manager the caller passes in. copyToClipboard casts its context to Activity for
 * the notice, so it must be given an Activity.
 */
package cn.pritetia.taohua.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 复制到剪贴板
 */
public class ClipboardUtils {


    /**
     * 复制内容到剪贴板,同时弹窗提示
     * @param activity 当前activity(一般不是Context)
     * @param msg 复制的内容
     */
    public static void copyToClipboard(Context activity, String labelStr, String msg){
        //1、获取剪贴板管理器：
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData mClipData = ClipData.newPlainText(labelStr, msg);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(mClipData);
        // 显示复制成功的提示，自动关闭
        AlertUtils.alertAutoClose((Activity) activity, "复制成功", 1000);
    }
    /**
     *  获取剪贴板
     */
    public static String getFromClipboard(Context mContext) {
        System.out.println("打开剪贴板");
        // 获取系统剪贴板
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // 获取剪贴板的剪贴数据集
        ClipData clipData = clipboard.getPrimaryClip();
        // Returns null when the clipboard holds no clip, so callers must handle null as well as
        // text.
        if(clipData == null){
            return null;
        } else{
            // 获取第一条数据
            ClipData.Item clipData1 = clipData.getItemAt(0);
            if(clipData1 == null){
                return null;
            } else{
                // coerceToText turns a non-text item, such as a URI or an intent, into a string,
                // so the result is text even when the item is not plain text.
                String resString = clipData1.coerceToText(mContext).toString();
                System.out.println("剪贴板" + resString);
                return resString;
            }
        }
    }
    /**
     *  获取剪贴板
     */
    public static String getFromClipboard(Context mContext, ClipboardManager clipboard) {
        // Follows the same steps as the variant above, but uses a caller-supplied ClipboardManager
        // and logs which null case was hit.
        System.out.println("打开剪贴板");
        // 获取剪贴板的剪贴数据集
        ClipData clipData = clipboard.getPrimaryClip();
        if(clipData == null){
            System.out.println("clip is null");
            return null;
        } else{
            // 获取第一条数据
            ClipData.Item clipData1 = clipData.getItemAt(0);
            if(clipData1 == null){
                System.out.println("clipItemAt is null");
                return null;
            } else{
                String resString = clipData1.coerceToText(mContext).toString();
                System.out.println("剪贴板" + resString);
                return resString;
            }
        }
    }
}
