/*
 * Models one region from the region category list, with its sub-regions as a nested list of id and
 * name pairs; the values come only from deserialization, since no setter or constructor writes
 * them.
 */
package com.talvonix.product.politicalSituation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地方政情的一个地区栏目(getCats?code=REGION的一项),children是它下面的子地区。
 */
public class LocalPsBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int catID;
    private String catName;
    private List<ChildrenEntity> children;

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }

    public List<ChildrenEntity> getChildren() {
        return children;
    }

    /**
     * Holds the same id and name pair as the parent, one level down.
     */
    public static class ChildrenEntity implements Serializable {
        private int catID;
        private String catName;

        public int getCatID() {
            return catID;
        }

        public String getCatName() {
            return catName;
        }
    }
}
