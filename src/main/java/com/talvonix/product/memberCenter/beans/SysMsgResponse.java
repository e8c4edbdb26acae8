/*
 * Fields are public with no accessors, and any one absent from the parsed data simply stays null.
 */
package com.talvonix.product.memberCenter.beans;

import java.util.List;

/**
 * 系统消息列表：message接口返回的{"list":[...]}。
 */
public class SysMsgResponse {

    public List<SysMsg> list;

    /**
     * 一条系统消息：标题、内容和发布时间。
     */
    public static class SysMsg {
        public String title;
        public String content;
        public String created;
    }
}
