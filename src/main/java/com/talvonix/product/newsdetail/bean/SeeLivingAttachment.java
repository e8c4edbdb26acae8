/*
 * Serializable pair of an attachment type string and its url, stored in SeeLiving.attachments;
 * toString prints both.
 */
package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;

public class SeeLivingAttachment implements Serializable {
    private static final long serialVersionUID = 167023243406111077L;
    public String type;
    public String url;

    @Override
    public String toString() {
        return "SeeLivingAttachment [type=" + type + ", url=" + url + "]";
    }
}
