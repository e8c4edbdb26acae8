package com.talvonix.product.bean.sugar;

import com.orm.SugarRecord;

import java.io.Serializable;

/**
 * 字体: one row per font offered by the site config, plus the built-in default. status is 0 not
 * downloaded, 1 downloaded, 2 in use, 3 downloading; url is the download address, or the asset
 * file name for the default. The public no-argument constructor lets Sugar and Gson build rows.
 */
public class FontType extends SugarRecord implements Serializable {

    public String name;
    public String size;
    public String url;
    public int status;

    public FontType() {
    }

    public FontType(String name, String size, int status, String url) {
        this.name = name;
        this.size = size;
        this.status = status;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
