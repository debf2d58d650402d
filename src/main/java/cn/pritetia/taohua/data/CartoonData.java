/*
 * Serializable container for an image event. It holds a list of PreCartoon items plus title,
 * description, eid, gold and an interface-type flag, all set and read through plain accessors.
 */
package cn.pritetia.taohua.data;

import java.io.Serializable;
import java.util.List;

/**
 * 图片事件类
 */
public class CartoonData implements Serializable {
    /**
     * items stays null until setItems runs. getItems returns the stored list itself, so a caller
     * that changes that list changes this object.
     */
    private List<PreCartoon> items;//图片数组

    private String title;
    private String des;
    /**
     * eid and gold are boxed Integer and can be null, whereas the primitive interfaceType defaults
     * to 0 when never set.
     */
    private Integer eid;
    private Integer gold;
    private int  interfaceType;//界面类型 0:显示金币价格界面，1：不显示金币价格界面

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getEid() {
        return eid;
    }

    public void setEid(Integer eid) {
        this.eid = eid;
    }

    public int getInterfaceType() {
        return interfaceType;
    }

    public void setInterfaceType(int interfaceType) {
        this.interfaceType = interfaceType;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public Integer getGold() {
        return gold;
    }

    public void setGold(Integer gold) {
        this.gold = gold;
    }

    public List<PreCartoon> getItems() {
        return items;
    }

    public void setItems(List<PreCartoon> items) {
        this.items = items;
    }
}
