package com.talvonix.product.book.bean;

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
     * Default cover URL, kept unless a caller replaces it.
     */
    public String coverIcon = "http://203.0.113.10:8080/p/static/cover/default_cover.png";
    public String summary;

    public long commentNum;
    public long collectionNum;
    /**
     * Boxed Boolean, so unlike isShow it can be null.
     */
    public Boolean favorite;




    public ShudanModel() {
        isShow=false;
    }

    /**
     * Lists compare by id alone. Counts, owner and cover play no part.
     */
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
