package com.lorlenor.makestatus.model;

import java.io.Serializable;

/**
 * One sticker folder on the server; its images are image_1..image_total_image.
 */
public class ListSticker implements Serializable {
    private String folder;
    private String name;
    private int total_image;

    public String getFolder() {
        return folder;
    }

    public int getTotalImage() {
        return total_image;
    }
}
