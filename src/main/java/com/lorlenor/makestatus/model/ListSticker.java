package com.lorlenor.makestatus.model;

/**
 * One sticker folder on the server, CateOther's shape; its images are image_1..image_total_image.
 */
public class ListSticker extends CateOther {
}
