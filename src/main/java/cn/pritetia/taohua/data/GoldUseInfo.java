/*
 * Bean for one coin spend record: a name, a coin amount and the time added as text.
 */
package cn.pritetia.taohua.data;

/**
 * 金币使用记录
 */
public class GoldUseInfo {
    private String name;
    /**
     * float, so a fractional coin amount can be stored.
     */
    private float gold;
    private String addtime;

    public GoldUseInfo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
