/*
 * Mutable holder for one berry record, with a getter and setter per field and no validation or
 * derived values.
 */
package cn.pritetia.taohua.data;

public class BerryInfo {
    private String btid;
    /**
     * addtime and berryEnd are plain strings that this class never parses or compares.
     */
    private String addtime;
    /**
     * price is an int, so only whole values fit, and any fraction must be dropped before calling
     * setPrice.
     */
    private int price;
    private String berryEnd;
    private int bpid;//produce id

    public String getBtid() {
        return btid;
    }

    public void setBtid(String btid) {
        this.btid = btid;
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

    public String getBerryEnd() {
        return berryEnd;
    }

    public void setBerryEnd(String berryEnd) {
        this.berryEnd = berryEnd;
    }

    public int getBpid() {
        return bpid;
    }

    public void setBpid(int bpid) {
        this.bpid = bpid;
    }
}
