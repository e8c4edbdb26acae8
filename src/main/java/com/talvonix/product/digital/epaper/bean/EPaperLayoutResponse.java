/*
 * Carries one e-paper issue as parsed data: a version, a date and a list of page layouts, each
 * with PDF and picture URLs, page size as strings, the articles on that page, and hot areas that
 * tie an article ID to a list of string points.
 */
package com.talvonix.product.digital.epaper.bean;

import java.io.Serializable;
import java.util.List;

public class EPaperLayoutResponse implements Serializable{

    /**
     * layouts
     */
    public List<EpaperLayout> layouts;

    /**
     * An inner, non-static class, so each instance keeps a reference to an enclosing
     * EPaperLayoutResponse.
     */
    public class EpaperLayout implements Serializable {
        /**
         * pdfUrl :
         * name :
         * picUrl :
         * mapping : []
         * list : []
         */

        public String pdfUrl;
        public String name;
        public String picUrl;
        public List<HotLayout> mapping;
        public List<EPaperPerResponse> list;
        public int id;
        public String height;
        public String width;

    }
    public class HotLayout implements Serializable {
        /**
         * articleID :
         * mapping : []
         */

        public long articleID;
        public List<String> mapping;
    }



    /**
     * version
     */
    public long version;
    /**
     * date :
     */

    public String date;
}
