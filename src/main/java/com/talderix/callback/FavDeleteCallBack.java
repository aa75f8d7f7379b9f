package com.talderix.callback;

/**
 * hasMore tells the receiver whether any item is left.
 */
public interface FavDeleteCallBack {
    void deleteOne(boolean hasMore);
}
