/*
 * Bean pairing a payment method id with its display name.
 */
package cn.pritetia.taohua.data;

/**
 * 支付方式
 */
public class GoldPay {
    /**
     * Boxed, so it reads null until setGpid is called.
     */
    private Integer gpid;
    private String name;

    public GoldPay() {
    }

    public Integer getGpid() {
        return gpid;
    }

    public void setGpid(Integer gpid) {
        this.gpid = gpid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
