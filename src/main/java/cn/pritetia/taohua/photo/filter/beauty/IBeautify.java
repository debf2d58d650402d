package cn.pritetia.taohua.photo.filter.beauty;

/**
 * A filter that takes beauty settings.
 */
public interface IBeautify {
    void onBeauty(BeautyParam beauty);
}
