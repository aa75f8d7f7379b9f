package com.talderix.callback;

/**
 * deleteAll tells the receiver whether every item is to be removed.
 */
public interface FavDeleteCallBack {
    void deleteOne(boolean deleteAll);
}
