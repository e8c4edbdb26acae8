/*
 * Serializable holder for an event group: a name, an im_lines flag and a list of ChildEventBean
 * items, with plain accessors and no other logic.
 */
package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

public class CustomizedEventBean implements Serializable {

    private String name;

    private boolean im_lines;
    private List<ChildEventBean> list;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isIm_lines() {
        return im_lines;
    }

    public void setIm_lines(boolean im_lines) {
        this.im_lines = im_lines;
    }

    public List<ChildEventBean> getList() {
        return list;
    }

    public void setList(List<ChildEventBean> list) {
        this.list = list;
    }

}
