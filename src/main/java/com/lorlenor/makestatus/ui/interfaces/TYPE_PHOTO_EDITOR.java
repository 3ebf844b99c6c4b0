/*
 * Lists three editor modes: plain photo editor, collage and frame.
 */
package com.lorlenor.makestatus.ui.interfaces;

public enum TYPE_PHOTO_EDITOR {
    PHOTO_EDITOR, PHOTO_COLLAGE, PHOTO_FRAME
}
