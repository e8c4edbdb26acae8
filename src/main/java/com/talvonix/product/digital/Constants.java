/*
 * Holds app-wide constants as static fields grouped in nested classes. The groups cover resource
 * type codes, book type codes, mall column ids and banner codes per kind of resource,
 * SharedPreferences keys, intent extra keys, and the codes and keys used by the e-paper screens.
 * Most codes are Strings rather than ints, so they must be compared with equals, and the exact
 * text matters.
 */
package com.talvonix.product.digital;

public class Constants {

    /**
     * Prefix for every key in local_Key, so each preference key starts with this package-style
     * name.
     */
    public static final String Preferences = "com.talvonix.product.preferences";

    public static class Resource {
        /**
         * 资源种类
         *
         */
        public static class TYPE {

            /**
             * These fields are not final, so any of them can be reassigned at runtime, and the
             * change is seen everywhere they are read.
             */
            public static String BOOK = "1";

            public static String AUDIO = "2";

            public static String VIDEO = "3";

            public static String QIKAN = "4";
        }

        /**
         * 资源种类
         *
         */
        public static class BOOKTYPE {

            /**
             * These codes differ from TYPE. A book is "1" in TYPE but "12" here, so the two sets
             * must not be mixed.
             */
            public static String BOOK = "12";

            public static String PDF = "11";

            public static String AUDIO = "15";

            public static String VIDEO = "14";

            public static String QIKAN = "16";
        }

        /**
         * 首页发现模块栏目
         *
         */
        public static class MALLCOLID {
            // 获取栏目id
            public static String BOOK = "213";
            public static String AUDIO = "209";
            public static String QIKAN = "216";
            public static String VIDEO = "211";
        }


        /**
         * 请求banner栏目id
         *
         */
        public static class BannerCode {

            /**
             * Banner codes step by 10000 per kind: book 200000, audio 210000, QIKAN 220000, video
             * 230000. That order differs from TYPE, where video comes before QIKAN.
             */
            public static String BOOK = "200000";

            public static String AUDIO = "210000";

            public static String QIKAN = "220000";

            public static String VIDEO = "230000";
        }


    }

    /**
     * SharedPreferences 键值对
     *
     */
    public static class local_Key {
        // 启动页图片地址
        public static String splash_banner_data = Preferences + ".splash.data"
                + ".version3";
        // 启动页图片名称
        public static String splash_banner_data_name = Preferences + ".splash"
                + ".data_name";

        /**
         * 书架tab点红点
         */
        public static String shelves_red_dot_shelves = Preferences
                + ".shelves.data.red.dot";
        /**
         * The per-kind red-dot keys add .book, .audio or .video to the shelves key above, giving
         * for example Preferences + ".shelves.data.red.dot.book".
         */
        public static String shelves_red_dot_shelves_book = Preferences
                + ".shelves.data.red.dot.book";
        public static String shelves_red_dot_shelves_audio = Preferences
                + ".shelves.data.red.dot.audio";
        public static String shelves_red_dot_shelves_video = Preferences
                + ".shelves.data.red.dot.video";
        /**
         * 交友tab点红点显示
         */
        public static String personal_red_dot_friends = Preferences
                + ".personal.friends.red.dot";
        /**
         * 交友--"新的朋友" 上显示 未读并没有点开的好友数量 的小红点数量显示
         */
        public static String friends_red_dot_newfriend = Preferences
                + ".friends.red.dot.newfriends";
        public static String feedback_red_dot = Preferences + ".feedback.red.dot";
        /**
         * 存储未读通知数量
         */
        public static String notify_unread_count = Preferences + ".nofity.unread.count";
    }

    /**
     * intent传值的key
     *
     */
    public static class intent {
        /**
         * Intent extra keys. A sender and a receiver must use the same constant for a value to get
         * through.
         */
        public static String WEBVIEW_TO_MYREAD = "webview.to.myread.key";

        public static String MYREAD_BOOKID = "myread.bookid.key";

        public static String ACTION_MYREAD_BOOKID = "action.myread.bookid.key";
        //朋友名称
        public static String FRIEND_USERNAME = "friend.username.key";

        public static String FRIEND_CONTACTSMODEL = "contactsModel";

    }

    public static final int HANDLER_MESSAGE_VALUE = 2000;

    public static final String ACTIVATE_CARD_LIST_SUCCESS = "1003";
     public static final String HAS_ACTIVATE = "0";
    public static final String ACTIVATE_SUCCESS = "1004";
    public static final String ACTIVATE_SUCCESS_READY = "1005";
    public static final String HAS_ACTIVE_CARD_LIST = "hasactivecardlist";
    /*********         电子报定制 显示布局类型 /start  ********/
    public static final int PER_LAYOUT = 1;
    /**
     * PER_LAYOUT 1 and PER_LIST 2 choose between the two display layouts; any other value matches
     * neither.
     */
    public static final int PER_LIST = 2;
    /*********         电子报定制 显示布局类型 /end  ********/
    public static final String KEY_GET_EPAPER_LIST_RESPONSE = "getEpaperList_response";
    /*********         电子报首页 intent总key /start  ********/
    public static final String KEY_INTENT_E_PAPER_LAYOUT_RESPONSE = "EPaperLayoutResponse";
    /*********         电子报首页 intent总key /end  ********/
    /*********         电子报编辑栏目的 修改/删除/添加 的requestCode和intent的key和value /start  ********/
    public static final int INTENT_TO_HISTORY_REQUEST_CODE = 2001;
    public static final String INTENT_TO_HISTORY_RESULT = "selectData";
    /*********         电子报编辑栏目的 修改/删除/添加 的requestCode和intent的key和value /end  ********/

    /*********         定制电子报单个历史电子报的intent value /start  ********/
    public static final String KEY_PER_EPAPER_ID = "PER_EPAPER_ID";
    public static final String KEY_PER_EPAPER_NAME = "PER_EPAPER_NAME";
    public static final String KEY_PER_EPAPER_CODE = "PER_EPAPER_CODE";
    /*********         定制电子报单个历史电子报的intent value /end  ********/
}
