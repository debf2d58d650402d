package cn.pritetia.taohua.glimage.filter.beauty;

/**
 * The glimage name for {@link cn.pritetia.taohua.photo.filter.beauty.IBeautify}.
 */
public interface IBeautify extends cn.pritetia.taohua.photo.filter.beauty.IBeautify {
}
