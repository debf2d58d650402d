/*
 * Groups index icons under one section title; both are fixed at construction, since there are no
 * setters.
 */
package cn.pritetia.taohua.data;

import java.util.List;

/**
 * 图标分组: a section title and its icons.
 */
public class IconList {
    private String title;
    private List<IndexIcon> icons;

    public IconList(String title, List<IndexIcon> icons) {
        this.title = title;
        // The list reference is kept, so later changes the caller makes to it show here.
        this.icons = icons;
    }

    public String getTitle() {
        return title;
    }

    public List<IndexIcon> getIcons() {
        return icons;
    }
}
