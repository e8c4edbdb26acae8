/*
 * Groups small payload classes, one per kind of message: login (account and text), logout (text),
 * heart clicks and red dot (integer id), counts (CountsBean), and two empty ones. Receivers tell
 * them apart by class.
 */
package com.talvonix.product.home.bean;

import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.newsdetail.bean.CountsBean;

public class EventMessage {

    public static class LoginMessage {
        public String msg;
        public Account account;

        public LoginMessage(Account account, String m) {
            this.account = account;
            msg = m;
        }
    }

    public static class LogoutMessage {
        public String msg;

        public LogoutMessage(String m) {
            msg = m;
        }
    }

    public static class FupinHeartClick {
        public int id;

        public FupinHeartClick(int id) {
            this.id = id;
        }
    }

    public static class ActivityHeartClick {
        public int id;

        public ActivityHeartClick(int id) {
            this.id = id;
        }
    }

    public static class RedDot {
        public int id;

        public RedDot(int id) {
            this.id = id;
        }
    }

    /**
     * Carries no fields, so only its type conveys the signal; RefreshScore works the same way.
     */
    public static class SubcibeDataRefreash {
        public SubcibeDataRefreash() {
        }
    }

    public static class RefreshScore {
        public RefreshScore() {
        }
    }

    public static class CountsMessage {
        public CountsBean countsBean;

        public CountsMessage(CountsBean countsBean) {
            this.countsBean = countsBean;
        }
    }
}
