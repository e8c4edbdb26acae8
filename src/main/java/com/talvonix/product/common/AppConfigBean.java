/*
 * Holds display settings for news lists, the carousel, the helper and the home style. Field
 * initializers give defaults, and the constructor overwrites them from app resources. The three
 * image ratios are the exception: they keep their defaults when their strings fail to parse. The
 * publicTime, commentNum, readNum and source values act as positions, and sortItemDetailList turns
 * them into an ordered list of detail types, leaving out any at zero or below. isSetOpen comes
 * from shared preferences instead of resources.
 */
package com.talvonix.product.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.talvonix.product.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 通用设置业务类
 */
@SuppressWarnings("unused")
public class AppConfigBean {
    //首页风格
    public static final int HOME_STYLE_CLASSIC = 0;
    /**
     * Values compared against homeStyle, which the constructor reads from an integer resource.
     */
    public static final int HOME_STYLE_TOP = 1;

    public boolean isCard = true;//是否是中间列表带卡片布局
    public int cardBgColor = Color.parseColor("#ffffff");//中间列表卡片的背景色
    public int cardMargin = 4;//中间列表卡片距离外间距
    public int contentMargin = 4;//中间列表卡片内间距
    public int imageTitleMargin = 4;//中间列表卡片大图模式标题与图片的间距
    public int groupImageMargin = 2;//中间列表卡片三图模式标题与图片的间距
    public int titleSize = 16;
    public int titleColor = Color.parseColor("#414347");
    public int titleIsReadColor = Color.parseColor("#a7a7a7");
    /**
     * Position of the publish time among a list item's details. sortItemDetailList hides it when
     * this is zero or below, and the same holds for commentNum, readNum and source.
     */
    public int publicTime = 1;
    public int commentNum = 2;
    public int readNum = 3;
    public int tag = 4;
    public int source = 5;
    /**
     * Filled by sortItemDetailList with ITEM_DETAIL_TYPE_* values in display order.
     */
    public List<Integer> itemDetailList;//用来组成是否显示 详情类型
    public static final int ITEM_DETAIL_TYPE_TIME = 0;
    public static final int ITEM_DETAIL_TYPE_COMMENTNUM = 1;
    public static final int ITEM_DETAIL_TYPE_READNUM = 2;
    public static final int ITEM_DETAIL_TYPE_SOURCE = 3;
    public boolean imageIsLeft;//是否图片在标题左侧
    public boolean isAutoScroll = true;//轮播图是否自动滚动
    public int timerInterval = 5;//轮播图，单位：秒
    public boolean showHelper = false;//是否显示助手
    public int helpAnimation;
    public String[] thirdLoginSets;//设置页第三方登录的iconn
    public int startAnimation;
    public boolean isConnWIFI = false;
    public float newsSmallImageRatio = 1.3f;//小图的缩放比例
    public float newsBigImageRatio = 1.78f;//大图的缩放比例
    public float newsAdImageRatio = 4f;//广告图片的缩放比例

    public boolean isSetOpen = false;
    public boolean isVerticalScroll = false;//首页的轮播图是否上下滚动

    public int homeStyle = HOME_STYLE_CLASSIC;
    public String topTitle = "";//图文头条模式的头条标题

    public AppConfigBean(Context context) {
        cardBgColor = context.getResources().getColor(R.color.cardBgColor);
        cardMargin = context.getResources().getDimensionPixelSize(R.dimen.cardMargin);
        contentMargin = context.getResources().getDimensionPixelSize(R.dimen.contentMargin);
        imageTitleMargin = context.getResources().getDimensionPixelSize(R.dimen.imageTitleMargin);
        groupImageMargin = context.getResources().getDimensionPixelSize(R.dimen.groupImageMargin);
        // Read with getDimensionPixelSize, so after construction titleSize holds pixels rather
        // than the default's 16.
        titleSize = context.getResources().getDimensionPixelSize(R.dimen.titleSize);
        titleColor = context.getResources().getColor(R.color.titleColor);
        titleIsReadColor = context.getResources().getColor(R.color.titleIsReadColor);
        publicTime = context.getResources().getInteger(R.integer.publicTime);
        commentNum = context.getResources().getInteger(R.integer.commentNum);
        readNum = context.getResources().getInteger(R.integer.readNum);
        tag = context.getResources().getInteger(R.integer.tag);
        source = context.getResources().getInteger(R.integer.source);
        isCard = context.getResources().getBoolean(R.bool.isCard);
        imageIsLeft = context.getResources().getBoolean(R.bool.imageIsLeft);
        isAutoScroll = context.getResources().getBoolean(R.bool.isAutoScroll);
        timerInterval = context.getResources().getInteger(R.integer.timerInterval);
        showHelper = context.getResources().getBoolean(R.bool.showHelper);
        helpAnimation = context.getResources().getInteger(R.integer.helpAnimation);
        homeStyle = context.getResources().getInteger(R.integer.homeStyle);
        topTitle = context.getResources().getString(R.string.topTitle);

        isVerticalScroll = context.getResources().getBoolean(R.bool.isVerticalScroll);
        startAnimation = context.getResources().getInteger(R.integer.startAnimation);
        // Float.valueOf throws on text that is not a number, and the catch then keeps the field's
        // default, such as 1.3f here.
        try {
            String imageRatio = context.getResources().getString(R.string.newsSmallImageRatio);
            newsSmallImageRatio = Float.valueOf(imageRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String imageRatio = context.getResources().getString(R.string.newsBigImageRatio);
            newsBigImageRatio = Float.valueOf(imageRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String imageRatio = context.getResources().getString(R.string.newsAdImageRatio);
            newsAdImageRatio = Float.valueOf(imageRatio);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Must run after the four position values above have been read, since it sorts those
        // values.
        sortItemDetailList();

        thirdLoginSets = context.getResources().getStringArray(R.array.thirdLogin);

        // isSetOpen is true when the saved key is absent.
        SharedPreferences mPrefs = context.getSharedPreferences("checkStateMsg", Context.MODE_PRIVATE);
        isSetOpen = mPrefs.getBoolean("connState", true);
    }

    /**
     * Stores the argument as the card color value, replacing the one read from resources.
     */
    public void setCardBgColor(int id) {
        cardBgColor = id;
    }

    /**
     * Sorts the four positions in ascending order and maps each back to its type by comparing it
     * with the fields. With 1, 2, 3 and 5 the result is TIME, COMMENTNUM, READNUM, SOURCE. With
     * readNum set to 0 the sorted list is 0, 1, 2, 5, and READNUM is dropped. Equal positions each
     * match the earliest branch, so publicTime = commentNum = 2 adds TIME twice and COMMENTNUM
     * never.
     */
    private void sortItemDetailList() {
        List<Integer> sortList = new ArrayList<Integer>();
        sortList.add(publicTime);
        sortList.add(commentNum);
        sortList.add(readNum);
        sortList.add(source);
        java.util.Collections.sort(sortList);
        itemDetailList = new ArrayList<Integer>();
        for (int sortId : sortList) {
            if (sortId == publicTime) {
                if (sortId > 0)
                    itemDetailList.add(ITEM_DETAIL_TYPE_TIME);
            } else if (sortId == commentNum) {
                if (sortId > 0)
                    itemDetailList.add(ITEM_DETAIL_TYPE_COMMENTNUM);
            } else if (sortId == readNum) {
                if (sortId > 0)
                    itemDetailList.add(ITEM_DETAIL_TYPE_READNUM);
            } else if (sortId == source) {
                if (sortId > 0)
                    itemDetailList.add(ITEM_DETAIL_TYPE_SOURCE);
            }
        }
    }


    public boolean resetFromJson(String json) {

        return false;
    }
}
