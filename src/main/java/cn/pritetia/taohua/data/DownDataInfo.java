/*
 * Collects downloaded content for one item: image and video lists plus accompanying text. All
 * three start initialised, so a fresh object holds no nulls and toString works before any setter
 * runs.
 */
package cn.pritetia.taohua.data;

import java.util.ArrayList;
import java.util.List;

public class DownDataInfo {
    private List<DeImage> images;
    private List<DeVideo> videos;
    private String text;

    {
        images=new ArrayList<DeImage>();
        videos=new ArrayList<>();
        text="";
    }

    /**
     * toString calls toString on each list. If setImages or setVideos has stored null, this call
     * throws NullPointerException.
     */
    @Override
    public String toString() {
        return "DownDataInfo{" +
                "images=" + images.toString() +
                ", videos=" + videos.toString() +
                ", text='" + text + '\'' +
                '}';
    }

    public List<DeImage> getImages() {
        return images;
    }

    public void setImages(List<DeImage> images) {
        this.images = images;
    }

    public List<DeVideo> getVideos() {
        return videos;
    }

    public void setVideos(List<DeVideo> videos) {
        this.videos = videos;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
