package cn.pritetia.taohua.photo.filter.beauty;

import android.content.Context;
import android.opengl.GLES20;

import cn.pritetia.taohua.photo.filter.GLImageFilter;

/**
 * Brightens the complexion by complexionIntensity (美白): each channel goes through a log curve
 * that lifts dark and middle tones more than highlights, mixed with the original by the
 * intensity. Built on the GL thread.
 */
public class GLImageBeautyFilter extends GLImageFilter implements IBeautify {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform float complexionIntensity;\n" +
            "const float beta = 4.0;\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec3 white = log(color.rgb * (beta - 1.0) + 1.0) / log(beta);\n" +
            "    gl_FragColor = vec4(mix(color.rgb, white, complexionIntensity), color.a);\n" +
            "}";

    // Set from initProgramHandle, which the super constructor runs: no initialiser here.
    private int mComplexionIntensityHandle;
    private float mComplexionIntensity;

    public GLImageBeautyFilter(Context context) {
        super(context, VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void initProgramHandle() {
        super.initProgramHandle();
        mComplexionIntensityHandle = GLES20.glGetUniformLocation(mProgramHandle, "complexionIntensity");
    }

    @Override
    public void onBeauty(BeautyParam beauty) {
        mComplexionIntensity = beauty.complexionIntensity;
    }

    @Override
    public void onDrawFrameBegin() {
        super.onDrawFrameBegin();
        GLES20.glUniform1f(mComplexionIntensityHandle, mComplexionIntensity);
    }
}
