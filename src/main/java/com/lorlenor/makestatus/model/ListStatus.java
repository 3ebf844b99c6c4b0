package com.lorlenor.makestatus.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One status category: CateOther's folder, name and counts plus its texts. Serializable, since
 * it travels in Intent extras; every field must stay Serializable.
 */
public class ListStatus extends CateOther {
    private List<ContentOnline> contentOnline = new ArrayList<>();

    public List<ContentOnline> getContentOnline() {
        return contentOnline;
    }
}
