package cn.pritetia.taohua.data;

/**
 * One video of a parsed link. equals is left as identity, so equal urls are still told apart.
 */
public class DeVideo {
    private String url;
    private String cover;

    public DeVideo() {
    }

    public DeVideo(String url, String cover) {
        this.url = url;
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    @Override
    public String toString() {
        return "DeVideo{" +
                "url='" + url + '\'' +
                ", cover='" + cover + '\'' +
                '}';
    }
}
