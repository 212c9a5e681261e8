/*
 * Callback that receives HomeState values through its single onEvent method.
 */
package com.caldano.gritty.ui.home;

public interface HomeListener {
    void onEvent(HomeState event);
}
