package cn.pritetia.taohua.utils;

/**
 * Quad corners for GL_TRIANGLE_STRIP, two floats per vertex, always in the order bottom-left,
 * bottom-right, top-left, top-right.
 */
public class TextureRotationUtils {

    /**
     * The full clip-space quad.
     */
    public static final float[] CubeVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * A quad covering the middle half of each axis.
     */
    public static final float[] HalfCubeVertices = {
            -0.5f, -0.5f,
            0.5f, -0.5f,
            -0.5f, 0.5f,
            0.5f, 0.5f,
    };

    /**
     * Texture coordinates that keep the texture as it is.
     */
    public static final float[] TextureVertices = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Mirrored left to right.
     */
    public static final float[] TextureVertices_flipx = {
            1.0f, 0.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 1.0f,
    };

    /**
     * Turned 180 degrees and mirrored left to right, which flips top and bottom. This shows a
     * texture uploaded from a Bitmap (top row at t = 0) upright.
     */
    public static final float[] TextureVertices_180_flipx = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };
}
