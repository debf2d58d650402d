package cn.pritetia.taohua.glimage.utils;

/**
 * The glimage filters' name for {@link cn.pritetia.taohua.utils.TextureRotationUtils}; all its
 * coordinate arrays are inherited from there.
 */
public class TextureRotationUtils extends cn.pritetia.taohua.utils.TextureRotationUtils {
}
