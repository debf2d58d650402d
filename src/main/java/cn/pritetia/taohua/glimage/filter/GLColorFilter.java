/*
 * Screen-blends the second input, scaled by intensity, over the first input and keeps the base
 * alpha. initProgramHandle looks up the intensity uniform after the common handles, and
 * onDrawFrameBegin uploads the stored value before every draw, so a setIntensity call shows from
 * the next draw on.
 */
package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Light leak: lays the second input over the image in screen mode, scaled by intensity.
 */
public class GLColorFilter extends GLTwoInputFilter {

    /**
     * Screen mode never darkens a channel in 0..1: base 0.5 with light 0.4 gives 0.5 + 0.4 - 0.2 =
     * 0.7.
     */
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTexture2;\n" +
            "uniform float intensity;\n" +
            "void main() {\n" +
            "    vec4 base = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 light = texture2D(inputTexture2, textureCoordinate2) * intensity;\n" +
            "    gl_FragColor = vec4(base.rgb + light.rgb - base.rgb * light.rgb, base.a);\n" +
            "}";

    private int mIntensityHandle = -1;
    private float mIntensity = 1.0f;

    public GLColorFilter(Context context) {
        super(context, FRAGMENT_SHADER);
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
        // Runs with this filter's program in use, so the uniform lands in the right program.
        GLES20.glUniform1f(mIntensityHandle, mIntensity);
    }
}
