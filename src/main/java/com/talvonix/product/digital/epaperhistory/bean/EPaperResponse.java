/*
 * Serializable response holding a version number and a list of papers, each with id, name, code
 * and two icon strings.
 */
package com.talvonix.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;

public class EPaperResponse implements Serializable {

    public long version;
    public List<Paper> papers;

    public class Paper implements Serializable {

        public long id;
        public String name;
        public String code;
        public String iconBig;
        public String iconSmall;

    }

}
