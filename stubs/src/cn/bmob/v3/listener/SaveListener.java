// Stand-in for the Bmob SDK's SaveListener: the answer to BmobUser.signUp and login.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class SaveListener<T> {

    public abstract void done(T result, BmobException e);
}
