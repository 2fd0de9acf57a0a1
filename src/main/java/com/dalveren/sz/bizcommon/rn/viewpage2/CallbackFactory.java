package com.dalveren.sz.bizcommon.rn.viewpage2;

/**
 * Makes a new ViewPagerCallback for each pager; registered in CallbackRegistry under an id.
 */
public interface CallbackFactory {
    ViewPagerCallback create();
}
