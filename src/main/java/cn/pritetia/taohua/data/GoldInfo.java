/*
 * Bean for one coin purchase record: an amount, a price, a payment method id, the time added as
 * text and a remark.
 */
package cn.pritetia.taohua.data;

/**
 * 金币购买记录
 */
public class GoldInfo {
    /**
     * num and price are float, so fractional amounts fit, but values such as 0.1 are stored only
     * approximately.
     */
    private float num;
    private float price;
    /**
     * Same field name as the id held by GoldPay.
     */
    private int gpid;
    /**
     * Kept as the text it was set with; nothing here parses it.
     */
    private String addtime;
    private String remark;

    public GoldInfo() {
    }

    public float getNum() {
        return num;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getGpid() {
        return gpid;
    }

    public void setGpid(int gpid) {
        this.gpid = gpid;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    @Override
    public String toString() {
        return "GoldInfo{" +
                "num=" + num +
                ", price=" + price +
                ", gpid=" + gpid +
                ", addtime='" + addtime + '\'' +
                ", remark='" + remark + '\'' +
                '}';
    }
}
