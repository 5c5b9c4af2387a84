package com.baidu.android.keyguard.ui;

/**
 * One callback per page switch. index identifies the page now selected.
 */
public interface  PageChangeListener {

    void onPageChanged(int index);

}
