/*
 * Wraps the Comment objects of one response in its list field.
 */
package com.talvonix.product.comment.bean;

import java.util.List;

public class CommentResponse {
    /**
     * 数据list
     */
    public List<Comment> list;
}
