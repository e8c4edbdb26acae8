/*
 * Plain holder for one feedback entry, its sender's contact details and status, with no behaviour
 * of its own.
 */
package com.talvonix.product.book.bean;

public class FeedBack {
    public int id;
    public String contentType;
    public String createTime;
    public String memo;
    public String phone;
    public String qq;
    public String comefrom;
    public String status;
    public String content;
    public int userId;
    public String email;
    public String userName;
}
