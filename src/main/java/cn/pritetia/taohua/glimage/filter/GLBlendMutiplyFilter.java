package cn.pritetia.taohua.glimage.filter;

import android.content.Context;

/**
 * Texture overlay: multiplies the image by the second input, weighted by that input's alpha
 * (premultiplied, as Bitmap uploads are).
 */
public class GLBlendMutiplyFilter extends GLTwoInputFilter {

    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTexture2;\n" +
            "void main() {\n" +
            "    vec4 base = texture2D(inputTexture, textureCoordinate);\n" +
            "    vec4 overlay = texture2D(inputTexture2, textureCoordinate2);\n" +
            "    gl_FragColor = overlay * base + overlay * (1.0 - base.a) + base * (1.0 - overlay.a);\n" +
            "}";

    public GLBlendMutiplyFilter(Context context) {
        super(context, FRAGMENT_SHADER);
    }
}
