package com.lorlenor.makestatus.model;

/**
 * Adds a folder name and a background count to a status text; folder defaults to null and totalBg
 * to 0.
 */
public class SearchContent extends ContentOnline {

    private String folder;
    private int totalBg;

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public int getTotalBg() {
        return totalBg;
    }

    public void setTotalBg(int totalBg) {
        this.totalBg = totalBg;
    }
}
