/*
 * Bean for one creator effect with an id, a name, an icon string, an author name, a price, a
 * count, a creator id and a display flag. It is built empty and filled one property at a time
 * through the setters. Its fields are all String or int, so Java serialization needs nothing more
 * than the Serializable marker.
 */
package cn.pritetia.taohua.data;

import java.io.Serializable;

/**
 * 创作者特效. Serializable because it is passed between screens as the "texiao" extra.
 */
public class CreatorTX implements Serializable {
    private int nid;
    private String name;
    private String icon;
    private String authorName;
    private int price;
    private int count;
    /**
     * Same field name as the id held by TXAuthor.
     */
    private int cid;
    /**
     * 1 shown, 2 hidden.
     */
    private int del;

    /**
     * Lets callers create an empty object and fill it through the setters.
     */
    public CreatorTX() {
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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getDel() {
        return del;
    }

    public void setDel(int del) {
        this.del = del;
    }

    /**
     * Lists every field, so a log line shows the whole object; the icon string is printed as
     * stored.
     */
    @Override
    public String toString() {
        return "CreatorTX{" +
                "nid=" + nid +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", authorName='" + authorName + '\'' +
                ", price=" + price +
                ", count=" + count +
                ", cid=" + cid +
                ", del=" + del +
                '}';
    }
}
