/*
 * Adds film grain: each pixel gets a pseudo-random offset in -0.5..0.5 times intensity on its
 * colour channels, clamped to 0..1, with alpha kept. The noise depends only on the texture
 * coordinate, so the pattern is the same every frame. Intensity is uploaded before each draw.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Film grain: adds per-pixel noise in -0.5..0.5 scaled by intensity (0 leaves the image as is).
 */
public class GLGranularityFilter extends GLImageFilter {

    /**
     * Asks for highp where the fragment stage has it, because the hash keeps only the fractional
     * part of a product scaled by about 43758, which mediump resolves coarsely.
     */
    private static final String FRAGMENT_SHADER =
            "#ifdef GL_FRAGMENT_PRECISION_HIGH\n" +
            "precision highp float;\n" +
            "#else\n" +
            "precision mediump float;\n" +
            "#endif\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform float intensity;\n" +
            "float random(vec2 st) {\n" +
            "    return fract(sin(dot(st, vec2(12.9898, 78.233))) * 43758.5453);\n" +
            "}\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputTexture, textureCoordinate);\n" +
            "    float noise = random(textureCoordinate) - 0.5;\n" +
            "    gl_FragColor = vec4(clamp(color.rgb + noise * intensity, 0.0, 1.0), color.a);\n" +
            "}";

    private int mIntensityHandle = -1;
    /**
     * Starts at 0, so the grain is off until setIntensity; with 0.2 a noise of -0.5 lowers a
     * channel by 0.1, and a channel at 0.05 clamps to 0.
     */
    private float mIntensity = 0.0f;

    public GLGranularityFilter(Context context) {
        // The glimage base makes no GL call here, so the program is built later by ifNeedInit on
        // the GL thread.
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        mIntensityHandle = GLES20.glGetUniformLocation(mProgramHandle, "intensity");
    }

    public void setIntensity(float intensity) {
        mIntensity = intensity;
    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();
        GLES20.glUniform1f(mIntensityHandle, mIntensity);
    }
}
