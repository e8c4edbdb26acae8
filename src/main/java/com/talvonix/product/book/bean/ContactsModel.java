/*
 * Holds one contact's profile, exposed only through getters, and orders contacts by display name.
 * The display name is the nickname when it is non-empty, otherwise the user name, otherwise "",
 * and names are compared without regard to case.
 */
package com.talvonix.product.book.bean;

import java.io.Serializable;

/**
 * 联系人（好友）信息，按显示名排序：有昵称用昵称，没有则用用户名
 */
public class ContactsModel implements Serializable, Comparable<ContactsModel> {

    private static final long serialVersionUID = 1L;

    private String userName;
    private String nickName;
    private String userIcon;
    private String remark;
    private String email;
    private String phone;
    private String userDepartname;
    /**
     * 大于0表示已是好友
     */
    private int friend;

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getRemark() {
        return remark;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getUserDepartname() {
        return userDepartname;
    }

    public int getFriend() {
        return friend;
    }

    /**
     * Example: nickName "" and userName "Bob" give "Bob". Both null give "", so compareTo always
     * compares two non-null names.
     */
    private String getShowName() {
        String name = nickName == null || nickName.length() == 0 ? userName : nickName;
        return name == null ? "" : name;
    }

    @Override
    public int compareTo(ContactsModel another) {
        return getShowName().compareToIgnoreCase(another.getShowName());
    }
}
