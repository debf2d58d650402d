/*
 * Holds app-wide constants: a settings string and a block of integer codes from 101 to 129,
 * grouped by comment into feature families. It also has two helpers that report the full size of
 * the display in pixels. Both helpers build DisplayMetrics the same way and differ only in which
 * dimension they return.
 */
package cn.pritetia.taohua.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class Constants {

    public static final String SETTING_INFOS = "SETTING_Infos";
    // 头像动漫化
    public static final int BaiduAnime = 101;
    /**
     * The codes are consecutive and distinct across all groups, so a new code should take the next
     * free value, 130, to stay distinct.
     */
    public static final int TencentCartoon = 102;
    public static final int HuoshanCartoon = 103;
    public static final int HuoshanEffect = 104;
    public static final int HuoshanGame = 105;
    public static final int AliyunCartoon = 106;
    public static final int AliyunSketch = 107;

    // 人脸属性识别
    public static final int TencentGender = 108;
    public static final int BaiduStyle = 109;
    public static final int TencentAge = 110;

    // 图像风格化
    public static final int PicaCartoon = 111;
    public static final int PicaAnime = 112;
    public static final int PicaMeihua = 113;

    // 图像处理
    public static final int PicaFaceClear = 114; // 人脸清晰化
    public static final int PicaPicColor = 115; // 黑白图像恢复
    public static final int PicaNormKou = 116; // 本地图像抠图
    public static final int PicaPeoKou = 117; // 人像分割
    public static final int PicaObjcKou = 118; // 通用物体抠图
    public static final int PicaHeadKou = 119; // 头发分割

    public static final int TencentPeoKou = 120; // 人像分割
    public static final int TencentPicClear = 121; // 智能图片超分
    public static final int TencentFaceBeauty = 122; // 人像美化

    public static final int HuoshanAge = 123; // 人脸年龄分析
    public static final int HuoshanPretty = 124; // 妆容美化
    public static final int HuoshanConvert = 125; // 人脸交换
    public static final int HuoshanEnhance = 126; // 图像增强

    public static final int HuoshanText2Image = 127; // 文生图
    public static final int HuoshanImg2ImgStyle = 128; // 图生图风格
    public static final int HuoshanImg2ImgAnime = 129; // 图生图卡通化

    /**
     * Returns the int width as a boxed Integer; the Activity is used only to reach its
     * WindowManager.
     */
    public static Integer getScreenWidth(Activity context) {
        WindowManager manager = context.getWindowManager();

        Display display = manager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics reports the whole display, including areas taken by system bars. The
        // width or height can therefore exceed the app's usable window; for example, a screen with
        // a bottom navigation bar reports its full panel height rather than the height left above
        // the bar.
        display.getRealMetrics(dm);
        return dm.widthPixels;
    }
    public static Integer getScreenHeight(Activity context) {
        WindowManager manager = context.getWindowManager();

        Display display = manager.getDefaultDisplay();

        DisplayMetrics dm = new DisplayMetrics();

        display.getRealMetrics(dm);
        return dm.heightPixels;
    }
}
