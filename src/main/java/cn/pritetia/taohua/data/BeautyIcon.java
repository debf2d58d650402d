/*
 * Holds one beauty option as a display label, a drawable resource id and a selection flag.
 */
package cn.pritetia.taohua.data;

/**
 * 美颜选项: a label and its icon drawable.
 */
public class BeautyIcon {
    private String name;
    private int icon;
    /**
     * Starts unselected, and only setSelected changes it; name and icon have no setters.
     */
    private boolean isSelected = false;

    public BeautyIcon(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
