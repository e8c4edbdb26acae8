/*
 * Defines payload objects for notifications. The outer class carries an int type and a message,
 * and each static nested class carries the fields of one kind of notice, such as an Account, a
 * Column, a QuestionListBean, a flag, an id or a count. Fields are public and set by constructors
 * that store references without checking or copying, so a receiver works on the very objects the
 * sender passed. Classes with no fields carry meaning only through their type.
 */
package com.talvonix.product.memberCenter.model;

import com.talvonix.product.bean.Column;
import com.talvonix.product.memberCenter.beans.Account;
import com.talvonix.product.question.bean.QuestionListBean;

/**
 * broadcast event class
 */
public class MessageEvent {

    /**
     * Each event keeps its own type and message, so a receiver sees those of the event it got.
     */
    public int type;  //区分广播的类别
    public String message; //广播的消息

    public MessageEvent(int _type, String _message) {
        type = _type;
        message = _message;
    }

    public static class LoginInfoMessageEvent {
        /**
         * The sender's Account reference is shared, so later changes to it are visible to any
         * receiver that keeps the event.
         */
        public Account account;

        public LoginInfoMessageEvent(Account _account) {
            this.account = _account;
        }
    }

    /**
     * 退出登录广播的事务类
     */
    public static class LoginOutInfoMessageEvent {
        /**
         * Stored as given; null is accepted.
         */
        public String out;

        public LoginOutInfoMessageEvent(String _out) {
            this.out = _out;
        }
    }

    /**
     * 编辑密码广播类
     */
    public static class EditPasswordMessageEvent {
        /**
         * Success flag with its accompanying text; the constructor sets both.
         */
        public boolean success;
        public String msg;

        public EditPasswordMessageEvent(boolean _success, String _msg) {
            this.success = _success;
            this.msg = _msg;
        }
    }

    public static class AccountInfoMessageEvent {
        public Account account;

        public AccountInfoMessageEvent(Account _account) {
            this.account = _account;
        }
    }

    public static class TitleChangeMessageEvent {
        public String data;

        /**
         * The argument named _message is stored in data.
         */
        public TitleChangeMessageEvent(String _message) {
            this.data = _message;
        }
    }

    /**
     * Has no fields; posting an instance is the whole signal.
     */
    public static class RedDocRefreashMessageEvent {
    }

    public static class RegistMessageEvent {
        public int event;
        public int result;
        /**
         * Typed as Object, so a receiver must cast it to the type the sender put in, and a wrong
         * cast throws ClassCastException.
         */
        public Object data;

        public RegistMessageEvent(int _event, int _result, Object _data) {
            this.event = _event;
            this.result = _result;
            this.data = _data;
        }
    }

    public static class RegistToastMessageEvent {
        public int type;
        public Object data;
        public int result;
        public String message;

        /**
         * The message is kept in this object. data and result keep their defaults, null and 0.
         */
        public RegistToastMessageEvent(int _type, String _message) {
            this.type = _type;
            this.message = _message;
        }
    }

    public static class ForgetPWToastMessageEvent {
        public int type;
        public int event;
        public int result;

        /**
         * The message is not kept. event and result stay 0.
         */
        public ForgetPWToastMessageEvent(int _type, String _message) {
            this.type = _type;
        }
    }

    public static class ForgetPWMessageEvent {
        public int event;
        public int result;
        public Object data;

        /**
         * Same event, result and data layout as RegistMessageEvent.
         */
        public ForgetPWMessageEvent(int _event, int _result, Object _data) {
            this.event = _event;
            this.result = _result;
            this.data = _data;
        }
    }

    public static class BindPhoneMessageEvent {
        public int event;
        public int result;
        public Object data;

        /**
         * Same event, result and data layout as RegistMessageEvent; data still needs a cast.
         */
        public BindPhoneMessageEvent(int _event, int _result, Object _data) {
            this.event = _event;
            this.result = _result;
            this.data = _data;
        }
    }

    public static class BindPhoneToastMessageEvent {
        public int type;
        public int event;
        public int result;

        /**
         * The message is not kept. event and result stay 0.
         */
        public BindPhoneToastMessageEvent(int _type, String _message) {
            this.type = _type;
        }
    }

    public static class FollowQuestion {
        public int event;
        public int result;
        public QuestionListBean questionBean;

        /**
         * Sets only questionBean. The message is not kept, and event and result stay 0.
         */
        public FollowQuestion(QuestionListBean _questionBean, String _message) {
            this.questionBean = _questionBean;
        }
    }

    /**
     * Has no fields; only its type matters.
     */
    public static class RefreashLoginColumnEvent {
    }

    public static class AnwserCountEvent {
        public int count;
        public QuestionListBean questionListBean;

        /**
         * Pairs a count with the question it belongs to; neither is checked.
         */
        public AnwserCountEvent(int _count, QuestionListBean _questionListBean) {
            this.count = _count;
            this.questionListBean = _questionListBean;

        }
    }


    public static class RefreshGradeEvent {
        /**
         * Carries one Account just as LoginInfoMessageEvent and AccountInfoMessageEvent do, so
         * only the class tells these three events apart.
         */
        public Account account;

        public RefreshGradeEvent(Account _account) {
            this.account = _account;
        }
    }

    /**
     * Has no fields; only its type matters.
     */
    public static class LoginFinishEvent {
    }

    /**
     * 更换地区
     */
    public static class SwitchLocationMessageEvent {
        public Column selectColumn;

        public SwitchLocationMessageEvent(Column column) {
            // Keeps the passed Column reference under the name selectColumn.
            this.selectColumn = column;
        }
    }

    /**
     * 搜索框隐藏显示
     */
    public static class SearchLayoutEvent {
        public boolean open;

        public SearchLayoutEvent(boolean open) {
            // open is the only state this event carries.
            this.open = open;
        }
    }

    public static class DrawerLayoutEvent {
        public boolean open;

        public DrawerLayoutEvent(boolean open) {
            // open is the only state this event carries.
            this.open = open;
        }
    }

    public static class FupinHeartClick {
        public int id;

        /**
         * Stores the int exactly as given; no range is checked.
         */
        public FupinHeartClick(int _id) {
            this.id = _id;
        }
    }

    /**
     * 回到顶部
     */
    public static class ListViewToTopMessageEvent {
        public boolean toTop;

        public ListViewToTopMessageEvent(boolean toTop) {
            // toTop is the only state this event carries.
            this.toTop = toTop;
        }
    }

    /**
     * 下载指定数据
     */
    public static class StartDownloadEvnent {

    }

}
