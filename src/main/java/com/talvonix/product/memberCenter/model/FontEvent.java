/*
 * Holds a type code and message for one posted event; FONF_TYPE, 1, is the only code it defines.
 */
package com.talvonix.product.memberCenter.model;

/**
 * broadcast event class
 */
public class FontEvent {
    //刷新字体大小广播
    public static final int FONF_TYPE = 0x1;


    public int type;
    public String message;

    public FontEvent(int _type, String _message) {
        type = _type;
        message = _message;

    }

}
