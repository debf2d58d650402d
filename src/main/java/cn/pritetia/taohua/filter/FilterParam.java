/*
 * Holds shared default intensities for filter, material, light effect and grain in one eagerly
 * created instance, set to 0.7, 1, 1 and 0 on creation.
 */
package cn.pritetia.taohua.filter;

public class FilterParam {
    public float filterIntensity; // 滤镜 0.7;

    public float caizhiIntensity; // 材质

    public float lightLeakIntensity; // 光效

    public float grain; // 颗粒亮度

    private FilterParam() {
        reset();
    }

    private static final FilterParam mInstance = new FilterParam();

    public static FilterParam getInstance() {
        return mInstance;
    }

    private void reset() {
        filterIntensity = 0.7f;
        caizhiIntensity = 1.0f;
        lightLeakIntensity = 1.0f;
        grain = 0.0f;
    }
}
