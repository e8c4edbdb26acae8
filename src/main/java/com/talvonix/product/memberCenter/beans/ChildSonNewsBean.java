package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A third-level column. Its id is kept as text, so callers convert it with Integer.valueOf. In
 * the nested list of NewsOneListAdapter the follow flag doubles as the open state of the group,
 * whose children are ChildSonChildNewsBean.
 */
public class ChildSonNewsBean implements Serializable {

    private String id;
    private String name;
    private boolean follow;
    private List<ChildSonChildNewsBean> list;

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

    public List<ChildSonChildNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildSonChildNewsBean> list) {
        this.list = list;
    }
}
