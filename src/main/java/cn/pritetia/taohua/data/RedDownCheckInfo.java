/*
 * Result holder for a red check: a boolean flag, an int red and a redEnd string, with accessors
 * and a toString for logging.
 */
package cn.pritetia.taohua.data;

public class RedDownCheckInfo {
     /**
      * These fields are package-private, so classes in this package can read or write them
      * directly and skip the setters.
      */
     boolean redCheck;
     int red;
     String  redEnd;

    @Override
    public String toString() {
        return "RedDownCheckInfo{" +
                "redCheck=" + redCheck +
                ", red=" + red +
                ", redEnd='" + redEnd + '\'' +
                '}';
    }

    public boolean isRedCheck() {
        return redCheck;
    }

    public void setRedCheck(boolean redCheck) {
        this.redCheck = redCheck;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public String getRedEnd() {
        return redEnd;
    }

    public void setRedEnd(String redEnd) {
        this.redEnd = redEnd;
    }
}
