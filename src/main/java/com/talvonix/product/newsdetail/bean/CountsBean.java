/*
 * Plain mutable holder for three integer counters (clicks, praises, discussions) with a getter and
 * setter for each; a new instance starts all three at zero.
 */
package com.talvonix.product.newsdetail.bean;

public class CountsBean {
    private int countClick;                  // 游览量
    private int countPraise;
    private int countDiscuss;

    public int getCountClick() {
        return countClick;
    }

    public void setCountClick(int countClick) {
        this.countClick = countClick;
    }

    public int getCountPraise() {
        return countPraise;
    }

    public void setCountPraise(int countPraise) {
        this.countPraise = countPraise;
    }

    public int getCountDiscuss() {
        return countDiscuss;
    }

    public void setCountDiscuss(int countDiscuss) {
        this.countDiscuss = countDiscuss;
    }
}
