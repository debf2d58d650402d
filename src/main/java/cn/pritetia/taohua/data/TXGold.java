/*
 * Mutable record carrying display fields (name, icon, authorName), the int ids nid, cid and ngid,
 * an int num, the floats goldNew and cashNew, and an addtime string. It is built empty through the
 * no-argument constructor and filled by setters. Every getter returns the stored value unchanged,
 * and toString prints all ten fields in declaration order for logging.
 */
package cn.pritetia.taohua.data;

public class TXGold {
    private int nid;
    private String name;
    private String icon;
    private String authorName;
    private int cid;
    private int ngid;
    /**
     * num is an int, while goldNew and cashNew are float and keep only about seven significant
     * digits. For example, 12345678.9f is stored as 12345679.
     */
    private int num;
    private float goldNew;
    private float cashNew;
    private String addtime;

    /**
     * Leaves ints at 0, floats at 0.0 and strings null until setters run.
     */
    public TXGold() {
    }

    @Override
    public String toString() {
        return "TXGold{" +
                "nid=" + nid +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", authorName='" + authorName + '\'' +
                ", cid=" + cid +
                ", ngid=" + ngid +
                ", num=" + num +
                ", goldNew=" + goldNew +
                ", cashNew=" + cashNew +
                ", addtime='" + addtime + '\'' +
                '}';
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getNgid() {
        return ngid;
    }

    public void setNgid(int ngid) {
        this.ngid = ngid;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public float getGoldNew() {
        return goldNew;
    }

    public void setGoldNew(float goldNew) {
        this.goldNew = goldNew;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public float getCashNew() {
        return cashNew;
    }

    public void setCashNew(float cashNew) {
        this.cashNew = cashNew;
    }
}
