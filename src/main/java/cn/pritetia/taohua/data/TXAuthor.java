/*
 * Bean for one creator with an id, a name and a count, built empty and filled through the setters.
 */
package cn.pritetia.taohua.data;

import java.io.Serializable;

/**
 * 创作者. Serializable because it is passed between screens as the "txAuthor" extra.
 */
public class TXAuthor implements Serializable {
    private int cid;
    private String name;
    /**
     * The underscore is kept in the accessor names too: getNote_num and setNote_num.
     */
    private int note_num;

    public TXAuthor() {
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNote_num() {
        return note_num;
    }

    public void setNote_num(int note_num) {
        this.note_num = note_num;
    }

    /**
     * Prints all three fields for logging.
     */
    @Override
    public String toString() {
        return "TXAuthor{" +
                "cid=" + cid +
                ", name='" + name + '\'' +
                ", note_num=" + note_num +
                '}';
    }
}
