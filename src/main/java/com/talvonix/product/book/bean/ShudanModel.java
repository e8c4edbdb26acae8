/*
 * Holds a titled entry created by a user, with the author's details, a summary, a cover URL, and
 * comment and collection counts. Building an instance calls ReaderApplication.getInstace() during
 * field initialization, before the constructor body runs, and two instances are equal when their
 * id strings match.
 */
package com.talvonix.product.book.bean;

import com.talvonix.product.ReaderApplication;

import java.io.Serializable;

public class ShudanModel implements Serializable {

    public String id;
    public String title;
    public long createTime;
    public String userId;
    public String userName;
    public String userIcon;
    public boolean isShow;
    /**
     * Default cover URL on the app server (app_global_address), kept unless a caller replaces it.
     */
    public String coverIcon = ReaderApplication.getInstace().pubServer + "static/cover/default_cover.png";
    public String summary;

    public long commentNum;
    public long collectionNum;
    public Boolean favorite;




    public ShudanModel() {
        isShow=false;
    }

    @Override
    public boolean equals(Object o) {

        if (o == null) {
            return false;
        }
        if (o instanceof ShudanModel) {
            ShudanModel ts = (ShudanModel) o;
            return id.equals(ts.id);
        }

        return false;
    }

}
