/*
 * Shows an item by one position, or by parent and child position.
 */
package com.talderix.callback;

public interface FragActivityCallback {
    void showItem(int position);
    void showCategoryItem(int parentPosition,int childPosition);
}
