/*
 * Serializable response holding a version number and a list of entries, each with one date string.
 */
package com.talvonix.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

public class PerEpaperResponse implements Serializable {

    public long version;
    public List<EpaperData> dates;

    public class EpaperData implements Serializable {
        public String date;
    }
}
