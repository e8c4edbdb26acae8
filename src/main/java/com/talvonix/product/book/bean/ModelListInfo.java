/*
 * Pairs a list of models with a total count, where -1 marks a count not yet set.
 */
package com.talvonix.product.book.bean;

import java.util.ArrayList;

public class ModelListInfo {
    private int sum = -1;
    private ArrayList<Object> modeList;

    public ModelListInfo(ArrayList<Object> modeList, int sum) {
        this.modeList = modeList;
        this.sum = sum;
    }

    public ArrayList<Object> getList() {
        return modeList;
    }

    public int getSum() {
        return sum;
    }
    public void setSum(int sum){this.sum = sum;}

    public void init() {
        modeList = new ArrayList<Object>();
        sum = -1;
    }

    /**
     * Leaves the list null, so getList returns null until init supplies a new one.
     */
    public void clear() {
        if (modeList != null) {
            modeList.clear();
            modeList = null;
        }
        sum = -1;
    }
}
