/*
 * Serializable record of a user's paper access: a membership flag plus separate lists of
 * chargeable and free papers, where each entry names a paper and holds a set of strings in
 * available_pd. The fields are public and also exposed through getter and setter pairs.
 */
package com.talvonix.product.digital.epaperhistory.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

public class UserPaperPermission implements Serializable{

    public boolean isMember;
    public List<PaperPermissionBean> chargeable;
    public List<PaperPermissionBean> free;

    public boolean isIsMember() {
        return isMember;
    }

    public void setIsMember(boolean isMember) {
        this.isMember = isMember;
    }

    /**
     * getPaid and setPaid read and write the chargeable field; no accessor uses that name.
     */
    public List<PaperPermissionBean> getPaid() {
        return chargeable;
    }

    public void setPaid(List<PaperPermissionBean> paid) {
        this.chargeable = paid;
    }

    public List<PaperPermissionBean> getFree() {
        return free;
    }

    public void setFree(List<PaperPermissionBean> free) {
        this.free = free;
    }

    public static class PaperPermissionBean {

        public String paperName;
        public Set<String> available_pd;

        public String getPaperName() {
            return paperName;
        }

        public void setPaperName(String paperName) {
            this.paperName = paperName;
        }
    }
}
