/*
 * Plain holder pairing the rdid and cid ints with a downurl string, with one getter and setter
 * each.
 */
package cn.pritetia.taohua.data;

public class DownUrlHisInfo {
    private int rdid;
    private int cid;
    private String downurl;

    public int getRdid() {
        return rdid;
    }

    public void setRdid(int rdid) {
        this.rdid = rdid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getDownurl() {
        return downurl;
    }

    /**
     * The string is stored as given, with no URL parsing or null check.
     */
    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }
}
