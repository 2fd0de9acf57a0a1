package com.dalveren.app.ui.base;

/**
 * The home activity's view helper, as the home screen's component hands it over; nothing in the
 * tree calls into it, so it has no members.
 */
public final class BaseViewHelper {
}
