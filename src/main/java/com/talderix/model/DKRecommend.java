package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * 推荐贷款: points to its LoanItem, listed by order.
 */
public class DKRecommend extends BmobObject {

    /**
     * Field names must match the server columns; only loan is read back.
     */
    private LoanItem loan;
    private int order;

    public LoanItem getLoan() {
        return loan;
    }
}
