/*
 * Bean for one filter category: an id, a name and a selection flag that callers can set directly
 * or flip.
 */
package cn.pritetia.taohua.data;

/**
 * 滤镜分类
 */
public class FilterType {
    private int ftid;
    private String name;
    /**
     * Primitive, so it can never be null and starts false.
     */
    private boolean isSelected = false;

    public FilterType() {
    }

    public int getFtid() {
        return ftid;
    }

    public void setFtid(int ftid) {
        this.ftid = ftid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Flips the selection. Calling it twice restores the original state.
     */
    public void toggleSelected() {
        isSelected = !isSelected;
    }

    /**
     * Prints the selection too, so a log line shows the flag as it was at that moment.
     */
    @Override
    public String toString() {
        return "FilterType{" +
                "ftid=" + ftid +
                ", name='" + name + '\'' +
                ", isSelected=" + isSelected +
                '}';
    }
}
