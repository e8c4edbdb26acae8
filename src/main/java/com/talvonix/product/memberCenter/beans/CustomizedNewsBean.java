/*
 * Serializable holder for a customized news group: a name, an im_lines flag and a list of
 * ChildNewsBean items, matching the sample payload in its comment. columnId is not part of that
 * sample payload, so when such a payload is mapped by field name, columnId stays null until
 * setColumnId is called.
 */
package com.talvonix.product.memberCenter.beans;

import java.io.Serializable;
import java.util.List;

public class CustomizedNewsBean implements Serializable {

    /**
     * list : [{"title":"Android——基线优化","url":"http://www.tuicool.com/articles/2iuyi2u"},{"title":"Android ——开源日历控件","url":"http://www.tuicool.com/articles/u2Aja2Q"},{"title":"Android——视频帧提取","url":"http://www.tuicool.com/articles/jUZVjqv"}]
     * name : 要文
     * im_lines : true
     */

    private List<ChildNewsBean> list;
    private String name;
    private boolean im_lines;

    //私有属性
    private String columnId;

    public List<ChildNewsBean> getList() {
        return list;
    }

    public void setList(List<ChildNewsBean> list) {
        this.list = list;
    }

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

    //私有属性
    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

}
