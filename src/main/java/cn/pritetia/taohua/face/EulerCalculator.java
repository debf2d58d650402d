/*
 * Loads the native library "taohua" and exposes its getEuler, which takes a float array of points
 * and an image width and height.
 */
package cn.pritetia.taohua.face;

public class EulerCalculator {

    public native float[] getEuler(float[] points, int width, int height);

    static{
        System.loadLibrary("taohua");
    }
}
