/*
 * Two notifications from the favourite dialogs: confirm calls goFav, cancel calls goCancel.
 */
package com.talderix.callback;

public interface FavCallback {
    void goFav();
    void goCancel();
}
