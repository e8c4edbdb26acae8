/*
 * Message carrying an integer type and a text payload.
 */
package com.talvonix.product.home.bean;

public class LiveListMessage {
    public static final int LIVE_LIST =3;
    public int type;
    public String m;
    public LiveListMessage(int type,String m){
        this.type=type;
        this.m=m;
    }
}
