/*
 * Serializable holder for one status text, extended by SearchContent; the text is null until set.
 */
package com.lorlenor.makestatus.model;

import java.io.Serializable;

public class ContentOnline implements Serializable {
    private String textStatus;

    public String getTextStatus() {
        return textStatus;
    }

    public void setTextStatus(String textStatus) {
        this.textStatus = textStatus;
    }
}
