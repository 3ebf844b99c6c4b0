/*
 * Serializable category record with a folder name, a display name and two counts. The count fields
 * are public and are also reached through getters whose names drop the underscore, while their
 * setters keep it.
 */
package com.lorlenor.makestatus.model;

import java.io.Serializable;

public class CateOther implements Serializable {
    private String folder;
    public int total_bg;
    public int total_image;
    private String name;

    /**
     * Leaves both counts at 0 and folder and name null.
     */
    public CateOther() {
    }

    public CateOther(int total_bg, int total_image) {
        this.total_bg = total_bg;
        this.total_image = total_image;
    }

    public int getTotalBg() {
        return total_bg;
    }

    public void setTotal_bg(int total_bg) {
        this.total_bg = total_bg;
    }

    public int getTotalImage() {
        return total_image;
    }

    public void setTotal_image(int total_image) {
        this.total_image = total_image;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
