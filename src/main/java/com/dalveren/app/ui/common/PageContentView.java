package com.dalveren.app.ui.common;

/**
 * A page view that lays out its own content under the action bar (as the web and home pages do),
 * so the activity leaves its content offset alone.
 */
public interface PageContentView {
}
