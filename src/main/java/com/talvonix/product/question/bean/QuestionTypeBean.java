/*
 * Holds one category's id and name; with no setters or constructor, both come only from
 * deserialization and stay fixed afterwards.
 */
package com.talvonix.product.question.bean;

import java.io.Serializable;

/**
 * 请您教我的话题分类(getCats?code=DISCUSSTYPE的一项)。
 * 会放进Intent传给QuestionColumnListActivity,所以要可序列化。
 */
public class QuestionTypeBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private int catID;
    private String catName;

    public int getCatID() {
        return catID;
    }

    public String getCatName() {
        return catName;
    }
}
