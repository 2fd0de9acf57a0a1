package com.dalveren.leego.renderv3.vaf.virtualview.view.nlayout

/**
 * A scroll view of a layout node that tells its ScrollViewListener of every scroll
 * (ObservableHorizontalScrollView, ObservableNestedScrollView).
 */
interface ObservableScrollView
