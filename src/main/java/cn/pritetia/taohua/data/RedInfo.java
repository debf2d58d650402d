/*
 * Holds one red entry: the rtid, addtime and redEnd strings, an int price, and the ints rpid, rid
 * and cid. Each accessor stores or returns its value unchanged.
 */
package cn.pritetia.taohua.data;

/**
 * 红包详情类
 */
public class RedInfo {
    /**
     * rtid is a String while rpid, rid and cid are ints. An unset rtid therefore reads as null,
     * but an unset id reads as 0.
     */
    private String rtid;
    private String addtime;
    private int price;
    private String redEnd;
    private int rpid;
    private int rid;
    private int cid;

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getRtid() {
        return rtid;
    }

    public void setRtid(String rtid) {
        this.rtid = rtid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRedEnd() {
        return redEnd;
    }

    public void setRedEnd(String redEnd) {
        this.redEnd = redEnd;
    }

    public int getRpid() {
        return rpid;
    }

    public void setRpid(int rpid) {
        this.rpid = rpid;
    }
}
