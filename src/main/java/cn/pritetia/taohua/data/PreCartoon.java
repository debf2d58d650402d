package cn.pritetia.taohua.data;

import java.io.Serializable;

/**
 * 特效预览图: a sample drawable, its caption and the style key sent for it. Serializable because
 * it travels inside CartoonData.
 */
public class PreCartoon implements Serializable {
    private int image;
    private String imgTitle;
    private String type;

    public PreCartoon(int image, String imgTitle, String type) {
        this.image = image;
        this.imgTitle = imgTitle;
        this.type = type;
    }

    public int getImage() {
        return image;
    }

    public String getImgTitle() {
        return imgTitle;
    }

    public String getType() {
        return type;
    }
}
