package cn.pritetia.taohua.photo.data;

/**
 * One choice of a row of text options, such as a ratio or a list type, and whether it is chosen.
 */
public class TexiaoListType {
    public String name;
    public boolean isSelected;

    public TexiaoListType(String name, boolean isSelected) {
        this.name = name;
        this.isSelected = isSelected;
    }
}
