/*
 * Process-wide camera settings held in one eagerly created instance, so every caller of
 * getInstance shares and mutates the same ratio and beauty fields.
 */
package cn.pritetia.taohua.data;

import cn.pritetia.taohua.photo.filter.beauty.BeautyParam;

/**
 *相机参数
 */
public class CameraParam {
    private static final CameraParam mInstance = new CameraParam();

    //1:1 3:4 9:16
    public int ratio;
    //美颜参数
    public BeautyParam beauty;


    public static CameraParam getInstance() {
        return mInstance;
    }

    /**
     * The private constructor leaves getInstance as the only way to reach the object. Its reset
     * call gives ratio 0 and a fresh BeautyParam.
     */
    private CameraParam() {
        reset();
    }

    private void reset() {
        ratio = 0;
        beauty = new BeautyParam();
    }

    public BeautyParam getBeauty() {
        return beauty;
    }
}
