package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;

/**
 * The deepest column row, shown with a follow button. The id is text, as in ChildSonNewsBean.
 */
public class ChildSonChildNewsBean implements Serializable {

    private String id;
    private String name;
    private boolean follow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}
