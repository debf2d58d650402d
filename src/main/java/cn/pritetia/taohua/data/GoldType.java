/*
 * Gold option with id, price, name, gold amount and apple string, plus a selection flag. The
 * five-argument constructor sets only the data fields, so isSelected always starts false.
 */
package cn.pritetia.taohua.data;

public class GoldType {
    /**
     * These fields are boxed, so a no-argument instance reports null for each. Unboxing such a
     * null into a primitive throws NullPointerException.
     */
    private Integer gtid ;
    private Float price ;
    private String name ;
    private Float gold ;
    private String apple ;

    private Boolean isSelected = false;

    public GoldType() {
    }

    public GoldType(Integer gtid, Float price, String name, Float gold, String apple) {
        this.gtid = gtid;
        this.price = price;
        this.name = name;
        this.gold = gold;
        this.apple = apple;
    }

    public Integer getGtid() {
        return gtid;
    }

    public void setGtid(Integer gtid) {
        this.gtid = gtid;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Float getGold() {
        return gold;
    }

    public void setGold(Float gold) {
        this.gold = gold;
    }

    public String getApple() {
        return apple;
    }

    public void setApple(String apple) {
        this.apple = apple;
    }

    /**
     * The flag uses the Boolean wrapper, so after setSelected(null) this returns null rather than
     * false.
     */
    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
