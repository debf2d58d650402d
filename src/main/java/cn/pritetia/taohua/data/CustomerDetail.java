/*
 * Mutable snapshot of one customer's account: gold and cash amounts, a rate, and int values each
 * paired with start and end date strings for berry, mango and red, plus name, account, author and
 * cid. Each field has a getter and setter that store and return values unchanged, and toString
 * prints every field for logging. No field is derived from another, and no date or numeric range
 * is checked here.
 */
package cn.pritetia.taohua.data;

public class CustomerDetail {
    /**
     * gold, rate and cash are float, so fractional amounts are approximate. For example, 0.1f is
     * held as roughly 0.100000001, and repeated additions can drift.
     */
    private float gold;
    /**
     * berry, mango and red are ints paired with start and end strings further down. An unset int
     * reads as 0, while an unset string reads as null.
     */
    private int berry;
    /**
     * rate is stored exactly as passed, and nothing here limits it to any range.
     */
    private float rate;//fee rate

    private int author;
    /**
     * Start and end values are plain strings, so this class enforces neither their format nor that
     * a start precedes its end.
     */
    private String berryStart;// berry start date
    private String name;
    private float cash;
    private String account;
    /**
     * cid is a primitive int, so an object never given one reports 0 rather than null.
     */
    private int cid;
    private String berryEnd;
    private int mango;
    private String mangoEnd;
    private String mangoStart;

    private int red;
    private String redStart;
    private String redEnd;

    /**
     * A null string field prints inside quotes as 'null', for example name='null'. In the output
     * an unset field therefore looks the same as the literal text null.
     */
    @Override
    public String toString() {
        return "CustomerDetail{" +
                "gold=" + gold +
                ", berry=" + berry +
                ", rate=" + rate +
                ", author=" + author +
                ", berryStart='" + berryStart + '\'' +
                ", name='" + name + '\'' +
                ", cash=" + cash +
                ", account='" + account + '\'' +
                ", cid=" + cid +
                ", berryEnd='" + berryEnd + '\'' +
                ", mango=" + mango +
                ", mangoEnd='" + mangoEnd + '\'' +
                ", mangoStart='" + mangoStart + '\'' +
                ", red=" + red +
                ", redStart='" + redStart + '\'' +
                ", redEnd='" + redEnd + '\'' +
                '}';
    }

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }

    public int getBerry() {
        return berry;
    }

    public void setBerry(int berry) {
        this.berry = berry;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public int getAuthor() {
        return author;
    }

    public void setAuthor(int author) {
        this.author = author;
    }

    public String getBerryStart() {
        return berryStart;
    }

    public void setBerryStart(String berryStart) {
        this.berryStart = berryStart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getCash() {
        return cash;
    }

    public void setCash(float cash) {
        this.cash = cash;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getBerryEnd() {
        return berryEnd;
    }

    public void setBerryEnd(String berryEnd) {
        this.berryEnd = berryEnd;
    }

    public int getMango() {
        return mango;
    }

    public void setMango(int mango) {
        this.mango = mango;
    }

    public String getMangoEnd() {
        return mangoEnd;
    }

    public void setMangoEnd(String mangoEnd) {
        this.mangoEnd = mangoEnd;
    }

    public String getMangoStart() {
        return mangoStart;
    }

    public void setMangoStart(String mangoStart) {
        this.mangoStart = mangoStart;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public String getRedStart() {
        return redStart;
    }

    public void setRedStart(String redStart) {
        this.redStart = redStart;
    }

    public String getRedEnd() {
        return redEnd;
    }

    public void setRedEnd(String redEnd) {
        this.redEnd = redEnd;
    }
}
