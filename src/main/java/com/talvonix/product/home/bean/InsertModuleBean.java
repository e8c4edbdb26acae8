/*
 * Data for one inserted home-page module. The type field selects among the MODULE_TYPE_*
 * constants, data holds the module's content, and targetColumn describes the column it leads to.
 */
package com.talvonix.product.home.bean;

public class InsertModuleBean {
    public int type;//模块类型,取值见 MODULE_TYPE_*
    public int moduleId;
    public String title;
    public String mark;
    public ModuleData data;
    public String subIDs;
    //列表
    public String datalistStr;

    //文章数
    public int count;
    //显示更多
    int showMore;
    /**
     * The raw field is package-private, so outside callers read it through this method, which
     * treats any positive value as true.
     */
    public boolean showMore(){
        return showMore>0;
    }
    //目标栏目
    public TargetColumn targetColumn;
    public int position;

    public static final int MODULE_TYPE_NORMAL_COLUMN = 0;
    public static final int MODULE_TYPE_SUBCRIBE_COLUMN = 1;
    public static final int MODULE_TYPE_QUESTION_BAR = 2;
    public static final int MODULE_TYPE_ASK = 3;
    public static final int MODULE_TYPE_ACTIVITY = 4;


    public static class ModuleData {
        public String linkIDs;
        public Object list;//要根据 type 选择类型,最新、直播、活动(列表)是按文章解析,有滑动(列表)是滑动解析,其余是栏目解析
        public int type;
    }

    /**
     * Non-static inner class, so creating one requires an enclosing InsertModuleBean instance.
     */
    public class TargetColumn {
        public int id;
        public int style;
        public String icon;
    }
}
