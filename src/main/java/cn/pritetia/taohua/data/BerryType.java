/*
 * Bean for one membership plan with an id, a name, a price, a remark and a selection flag, built
 * empty and filled through the setters.
 */
package cn.pritetia.taohua.data;

/**
 * 特效会员类型
 */
public class BerryType {
    /**
     * Boxed, so it reads null rather than 0 until setBtid is called.
     */
    private Integer btid;
    private String sname;
    private int price;
    private String remark;
    /**
     * Starts false so an entry shows unselected until setSelected(true).
     */
    private Boolean isSelected = false;

    public BerryType() {
    }

    public Integer getBtid() {
        return btid;
    }

    public void setBtid(Integer btid) {
        this.btid = btid;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Returns the Boolean object, so after setSelected(null) unboxing the result in a condition
     * throws.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
