package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;

/**
 * One topic row under a CustomizedEventBean group: the topic's id, title and formatted publish
 * time. Serializable so the group list can be deep-copied and travel in a Bundle.
 */
public class ChildEventBean implements Serializable {

    private int id;
    private String name;
    private String time;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
