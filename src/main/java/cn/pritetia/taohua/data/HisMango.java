/*
 * Bean for one membership purchase: a type id, a price, a payment id and two time strings.
 */
package cn.pritetia.taohua.data;

/**
 * 滤镜会员购买记录. Numbers read 0 and strings null until set, so the placeholder row is
 * blank.
 */
public class HisMango {
    /**
     * A String here, while MangoType keeps its mtid as int, so matching the two needs a
     * conversion.
     */
    private String mtid;
    private float price;
    private int mpid;
    private String addtime;
    /**
     * Stored as the text it was set with; nothing here parses it as a date.
     */
    private String mangoEnd;

    public HisMango() {
    }

    public String getMtid() {
        return mtid;
    }

    public void setMtid(String mtid) {
        this.mtid = mtid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getMpid() {
        return mpid;
    }

    public void setMpid(int mpid) {
        this.mpid = mpid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMangoEnd() {
        return mangoEnd;
    }

    public void setMangoEnd(String mangoEnd) {
        this.mangoEnd = mangoEnd;
    }
}
