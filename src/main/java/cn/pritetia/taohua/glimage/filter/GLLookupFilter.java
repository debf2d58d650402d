package cn.pritetia.taohua.glimage.filter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * Colour filter from a lookup table: the second input is a 512 x 512 image of 8 x 8 tiles, each a
 * 64 x 64 red/green slice for one of 64 blue levels. intensity mixes the looked-up colour with the
 * original (0 = original, 1 = full filter).
 */
public class GLLookupFilter extends GLTwoInputFilter {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTexture2;\n" +
            "uniform float intensity;\n" +
            "\n" +
            "vec2 tilePosition(float tile, vec4 color) {\n" +
            "    float row = floor(tile / 8.0);\n" +
            "    float column = tile - row * 8.0;\n" +
            "    return vec2(column * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.r,\n" +
            "                row * 0.125 + 0.5 / 512.0 + (0.125 - 1.0 / 512.0) * color.g);\n" +
            "}\n" +
            "\n" +
            "void main() {\n" +
            "    vec4 color = texture2D(inputTexture, textureCoordinate);\n" +
            "    float blue = color.b * 63.0;\n" +
            "    vec4 low = texture2D(inputTexture2, tilePosition(floor(blue), color));\n" +
            "    vec4 high = texture2D(inputTexture2, tilePosition(ceil(blue), color));\n" +
            "    vec4 lookup = mix(low, high, fract(blue));\n" +
            "    gl_FragColor = mix(color, vec4(lookup.rgb, color.a), intensity);\n" +
            "}";

    private int mIntensityHandle = -1;
    // The filter slider starts at 70.
    private float mIntensity = 0.7f;

    public GLLookupFilter(Context context) {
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
        GLES20.glUniform1f(mIntensityHandle, mIntensity);
    }
}
