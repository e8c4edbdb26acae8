/*
 * Persists one read-history entry through SugarRecord: the article's display fields, its raw JSON
 * and when it was read. The full constructor stamps readtime with the current wall-clock time in
 * milliseconds. The no-argument constructor leaves every field at its default.
 */
package com.talvonix.product.bean.sugar;

import com.orm.SugarRecord;

import java.io.Serializable;

public class ReadRecord extends SugarRecord implements Serializable{ 

    /**
     * Article type codes are not contiguous: 5, 7, 9, 10 and 11 have no constant here.
     */
    public static final int ARTICLE_TYPE_NEWS = 0;
    public static final int ARTICLE_TYPE_IMAGE = 1;
    public static final int ARTICLE_TYPE_VIDEO = 2;
    public static final int ARTICLE_TYPE_SPECIAL = 3;
    public static final int ARTICLE_TYPE_LINK = 4;
    public static final int ARTICLE_TYPE_LIVE = 6;
    public static final int ARTICLE_TYPE_AD = 8;
    public static final int ARTICLE_TYPE_VOTE = 12;
    
    public static final int DATA_TYPE_NEWS=100;
    public String title;
    public String publishtime;
    public int articletype;
    public String imageurl;
    public int datatype;
    public String source;
    public long readtime;
    public String json;
    public int fileid;

    public ReadRecord(){
    }

    public ReadRecord(String title,String publishtime,String imageurl,int fileid,int datatype,int articletype,String source,String json) {
        this.title=title;
        this.publishtime=publishtime;
        this.imageurl=imageurl;
        this.fileid=fileid;
        this.datatype=datatype;
        this.articletype=articletype;
        this.source = source;
        this.json=json;
        this.readtime = System.currentTimeMillis();
    }


}
