package cn.pritetia.taohua.photo.data;

/**
 * One picture of a face effect, filled by fastjson from its public fields. place 0 is a face mask
 * whose image covers the face mesh; place 1 is a sticker placed by the face landmarks.
 */
public class DynamicStickerNormalData {
    public int place;
    /**
     * URL of the picture.
     */
    public String image;
    /**
     * The landmark the sticker is centred on. The client copies it into centerList.
     */
    public int center;
    /**
     * Landmarks whose mean position is the sticker's centre.
     */
    public int[] centerList;
    /**
     * The sticker's width is the distance between these two landmarks times baseScale.
     */
    public int startIndex;
    public int endIndex;
    public float baseScale;
    /**
     * Size of the picture; only their ratio is used, to get the sticker's height from its width.
     */
    public int width;
    public int height;
    /**
     * Shift of the sticker's centre, as fractions of its width and height.
     */
    public float offsetX;
    public float offsetY;
    public int maxCount;
}
