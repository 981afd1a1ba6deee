/*
 * Callback for scroll changes that passes the scrolled view with its new and old x and y offsets.
 */
package com.melretia.healthy.view;

public interface ScrollViewListener {

    void onScrollChanged(ObservableScrollView scrollView,
                         int x, int y, int oldx, int oldy);

}
