package cn.pritetia.taohua.glimage.utils;

/**
 * The glimage filters' name for {@link cn.pritetia.taohua.utils.OpenGLUtils}; all its static
 * helpers are inherited from there.
 */
public class OpenGLUtils extends cn.pritetia.taohua.utils.OpenGLUtils {
}
