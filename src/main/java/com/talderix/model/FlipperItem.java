/*
 * Plain holder for one flipper line, filled through setters: a label and URL to open, that page's
 * top-margin flag, the shown message, an optional LoanItem and the View built for the line.
 */
package com.talderix.model;

import android.view.View;

/**
 * One line of the scrolling flipper: the message shown and the page it opens.
 */
public class FlipperItem {

    private String actionName;
    private String actionUrl;
    private boolean marginTop;
    private String msg;
    private LoanItem loanItem;
    /**
     * Holding a View keeps that view and its Context reachable for as long as this item is kept.
     */
    private View itemView;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public boolean isMarginTop() {
        return marginTop;
    }

    public void setMarginTop(boolean marginTop) {
        this.marginTop = marginTop;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public LoanItem getLoanItem() {
        return loanItem;
    }

    public void setLoanItem(LoanItem loanItem) {
        this.loanItem = loanItem;
    }

    public View getItemView() {
        return itemView;
    }

    public void setItemView(View itemView) {
        this.itemView = itemView;
    }
}
