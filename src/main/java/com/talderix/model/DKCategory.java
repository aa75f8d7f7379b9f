package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * A loan's place in a category: points to its LoanItem, listed by order within categoryId.
 */
public class DKCategory extends BmobObject {

    /**
     * Filled by Bmob from server columns of the same names; there are no setters.
     */
    private int categoryId;
    private int order;
    private LoanItem loanItem;

    public int getCategoryId() {
        return categoryId;
    }

    public int getOrder() {
        return order;
    }

    public LoanItem getLoanItem() {
        return loanItem;
    }
}
