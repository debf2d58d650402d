package cn.pritetia.taohua.data;

/**
 * Where a filter choice sits: x is the type id (-1 when there is none), y the position in its
 * list (-1 when nothing is chosen) and z the panel type (filter, effect or adjust).
 */
public class IndexPath {
    public int x;
    public int y;
    public int z;

    public IndexPath(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public String toString() {
        return "IndexPath{" +
                "x=" + x +
                ", y=" + y +
                ", z=" + z +
                '}';
    }
}
