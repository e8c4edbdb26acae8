/*
 * Holds a type code and message for one posted event; FONT_TYPE is 2, which differs from
 * FontEvent's FONF_TYPE of 1.
 */
package com.talvonix.product.memberCenter.model;

/**
 * broadcast event class
 */
public class TypeMessageEvent {
    //刷新字体大小广播
    public static final int FONT_TYPE = 0x2;


    public int type;
    public String message;

    public TypeMessageEvent(int _type, String _message) {
        type = _type;
        message = _message;

    }

}
