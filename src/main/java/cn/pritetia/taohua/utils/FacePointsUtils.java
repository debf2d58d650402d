/*
 * Provides 2D geometry helpers for points given as PointF, as two-element float arrays or as
 * separate coordinates: Euclidean distance and midpoint.
 */
package cn.pritetia.taohua.utils;

import android.graphics.PointF;

public class FacePointsUtils {
    public static double getDistance(PointF pt1, PointF pt2) {
        return Math.sqrt(Math.pow(pt1.x - pt2.x, 2) + Math.pow(pt1.y - pt2.y, 2));
    }
    /**
     * The array forms read index 0 as x and index 1 as y, so each array needs at least two
     * entries; for (0,0) and (3,4) the distance is sqrt(9+16) = 5.
     */
    public static double getDistance(float[] pt1, float[] pt2) {
        return Math.sqrt(Math.pow(pt1[0] - pt2[0], 2) + Math.pow(pt1[1] - pt2[1], 2));
    }
    public static double getDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }
    public static PointF getCenter(PointF pt1, PointF pt2) {
        PointF pt = new PointF();
        pt.x = (pt1.x + pt2.x) / 2;
        pt.y = (pt1.y + pt2.y) / 2;
        return pt;
    }
    public static float[] getCenter(float[] pt1, float[] pt2) {
        float[] pt = new float[2];
        pt[0] = (pt1[0] + pt2[0]) / 2;
        pt[1] = (pt1[1] + pt2[1]) / 2;
        return pt;
    }
    /**
     * Writes the midpoint into the caller's array instead of allocating a new one, so pt needs at
     * least two entries; (2,4) and (6,8) give (4,6).
     */
    public static void getCenter(float[] pt, float x1, float y1, float x2, float y2) {
        pt[0] = (x1 + x2) / 2;
        pt[1] = (y1 + y2) / 2;
    }
    public static float[] getCenter(float x1, float y1, float x2, float y2) {
        float[] pt = new float[2];
        pt[0] = (x1 + x2) / 2;
        pt[1] = (y1 + y2) / 2;
        return pt;
    }
}
