/*
 * Plain data holder for one filter: id, title, name, intensity, lut, picture URL, a mango level
 * and a selection flag, each with a getter and setter. The no-argument constructor keeps the field
 * defaults, so an object filled only partly still carries the placeholder title, name and picture
 * and a mango level of 1. The selection flag is stored alongside the data and can be set directly
 * or flipped with toggleSelected.
 */
package cn.pritetia.taohua.data;

public class FilterInfo {
    private int fid = 0;
    private String title = "1111";
    private String name = "HH";
    /**
     * No initializer, so intensity starts at 0f unless a constructor or setter changes it.
     */
    private float intensity;
    private String lut = "";
    private String pic = "https://cdn.example/filter/20231001/72e601699c49ab8cd4159fcbd9f03b4b.jpg";
    /**
     * Starts at 1 unless the full constructor or setMango gives another value.
     */
    private int mango = 1;
    private boolean isSelected = false;

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public String getLut() {
        return lut;
    }

    public void setLut(String lut) {
        this.lut = lut;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getMango() {
        return mango;
    }

    public void setMango(int mango) {
        this.mango = mango;
    }

    /**
     * Fields keep their declared defaults, so the placeholder title, name and picture remain until
     * setters replace them.
     */
    public FilterInfo() {

    }

    /**
     * The selected argument is stored in isSelected, so an item can be built already marked.
     */
    public FilterInfo(int fid, String title, String name, float intensity, String lut, String pic, int mango, boolean selected) {
        this.fid = fid;
        this.title = title;
        this.name = name;
        this.intensity = intensity;
        this.lut = lut;
        this.pic = pic;
        this.mango = mango;
        this.isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * Inverts the current flag; two calls in a row restore the original value.
     */
    public void toggleSelected() {
        isSelected = !isSelected;
    }

    @Override
    public String toString() {
        return "FilterInfo{" +
                "fid=" + fid +
                ", title='" + title + '\'' +
                ", name='" + name + '\'' +
                ", intensity=" + intensity +
                ", lut='" + lut + '\'' +
                ", pic='" + pic + '\'' +
                ", mango=" + mango +
                ", isSelected=" + isSelected +
                '}';
    }
}
