package cn.pritetia.taohua.data;

/**
 * 首页图标: a drawable and the label that names the feature it opens.
 */
public class IndexIcon {
    private int image;
    private String name;

    public IndexIcon(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }
}
