package cn.pritetia.taohua.data;

/**
 * One picture of a parsed link. equals is left as identity, so equal urls are still told apart.
 */
public class DeImage {
    private String url;

    public DeImage() {
    }

    public DeImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "DeImage{" +
                "url='" + url + '\'' +
                '}';
    }
}
