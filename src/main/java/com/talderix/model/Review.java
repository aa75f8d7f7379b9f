package com.talderix.model;

import cn.bmob.v3.BmobObject;

/**
 * A version of an app on a channel that is under store review; matched by BmobUtil.needReview.
 */
public class Review extends BmobObject {

    /**
     * No accessors: a row counts only by being found, as MainActivity checks.
     */
    private String version;
    private String app;
    private String platform;
}
