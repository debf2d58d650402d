/*
 * Bean for one membership plan with an id, a name, a price, a remark and a selection flag.
 */
package cn.pritetia.taohua.data;

/**
 * 滤镜会员类型
 */
public class MangoType {
    /**
     * Primitive int, so it reads 0 rather than null before setMtid, unlike the boxed ids of
     * BerryType and RedType.
     */
    private int mtid;
    private String sname;
    private int price;
    private String remark;
    /**
     * Starts false, so the placeholder shown before the types load is unselected.
     */
    private boolean isSelected = false;

    public MangoType() {
    }

    public int getMtid() {
        return mtid;
    }

    public void setMtid(int mtid) {
        this.mtid = mtid;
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
     * Named getSelected rather than isSelected; it returns a primitive, so there is no null case.
     */
    public boolean getSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
