package cn.pritetia.taohua.photo.data;

/**
 * 拍照特效
 */
public class Texiao {
    private int pid;
    /**
     * The blank entry at index 0 of the carousels stands for "no effect" and shows this name.
     */
    private String name = "无特效";
    private String icon;
    /**
     * 1 for everyone, 2 for 特效会员 only. Starts at 1, so the blank "no effect" entry needs no
     * membership.
     */
    private int berry = 1;

    public Texiao() {
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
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

    public int getBerry() {
        return berry;
    }

    public void setBerry(int berry) {
        this.berry = berry;
    }

    /** Effects are the same when their pids are: the favourites list is matched by pid. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Texiao && ((Texiao) o).pid == pid;
    }

    @Override
    public int hashCode() {
        return pid;
    }
}
