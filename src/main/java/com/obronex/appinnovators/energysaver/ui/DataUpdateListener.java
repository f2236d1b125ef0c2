/*
 * Single-method callback interface; implementers supply onDataUpdate, which takes and returns
 * nothing.
 */
package com.obronex.appinnovators.energysaver.ui;

public interface DataUpdateListener{
    void onDataUpdate();
}
