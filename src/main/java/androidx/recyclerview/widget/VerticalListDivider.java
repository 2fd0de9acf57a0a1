package androidx.recyclerview.widget;

import android.content.Context;

/**
 * The app's divider between the rows of a vertical list (the text preview's lines): the theme's
 * list divider under each row.
 */
public final class VerticalListDivider extends DividerItemDecoration {

    public VerticalListDivider(Context context) {
        super(context, VERTICAL);
    }
}
