package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A second-level column under a CustomizedNewsBean group: its id and name, whether the user
 * follows it, whether its own list is open (im_lines) and its subcolumns. Serializable because
 * the adapters deep-copy the whole tree.
 */
public class ChildNewsBean implements Serializable {

    private int id;
    private String name;
    private boolean follow;
    private boolean im_lines;
    private List<ChildSonNewsBean> list;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public boolean isIm_lines() {
        return im_lines;
    }

    public void setIm_lines(boolean im_lines) {
        this.im_lines = im_lines;
    }

    public List<ChildSonNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildSonNewsBean> list) {
        this.list = list;
    }
}
