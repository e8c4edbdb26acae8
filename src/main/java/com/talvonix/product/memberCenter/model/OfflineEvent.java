/*
 * Holds a type code and a message for a forced-offline notice; OFF_LINE, -1, is the only code
 * defined.
 */
package com.talvonix.product.memberCenter.model;

/**
 * 被挤兑下线广播
 */
public class OfflineEvent {

    public static final int OFF_LINE = -0x1;//应用被其他人挤兑

    public int type; //类型
    public String message;//广播提示信息

    public OfflineEvent(int _type, String _message) {
        type = _type;
        message = _message;

    }

}
