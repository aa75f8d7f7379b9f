/*
 * Reports the login outcome: success, or failure with its BmobException.
 */
package com.talderix.callback;

import cn.bmob.v3.exception.BmobException;

public interface LoginCalback {

    void loginSuccess();
    void loginFailed(BmobException e);
}
