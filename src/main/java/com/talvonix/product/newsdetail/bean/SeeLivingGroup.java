/*
 * Serializable group of SeeLiving posts with topCount kept as a string; used as
 * SeeLiving.topDiscuss, so groups and posts nest.
 */
package com.talvonix.product.newsdetail.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SeeLivingGroup implements Serializable {
    private static final long serialVersionUID = -5396184668254309022L;
    public String topCount;
    public ArrayList<SeeLiving> list;

    @Override
    public String toString() {
        return "SeeLivingGroup [topCount=" + topCount + ", list=" + list + "]";
    }
}
