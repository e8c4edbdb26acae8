/*
 * Holds a type code and a message for a settings notification; CLEAR_CACHE, 1, is the only code
 * defined.
 */
package com.talvonix.product.memberCenter.model;

/**
 * broadcast event class
 */
public class SettingMessageEvent {

    public static final int CLEAR_CACHE = 0x1;//清理缓存


    public int type;
    public String message;

    public SettingMessageEvent(int _type, String _message) {
        type = _type;
        message = _message;

    }

}
