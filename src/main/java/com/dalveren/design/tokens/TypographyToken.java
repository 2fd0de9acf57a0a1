/*
 * Maps each typography level, from Title down to Footnote, to a style resource id from the app's R
 * class. getStyleRes returns that id unchanged.
 */
package com.dalveren.design.tokens;

import com.beeasy.toppay.R;

public enum TypographyToken {
    Title(R.style.shp_typography_token_title),
    Large(R.style.shp_typography_token_large),
    LargeParagraph(R.style.shp_typography_token_large_paragraph),
    Normal(R.style.shp_typography_token_normal),
    NormalParagraph(R.style.shp_typography_token_normal_paragraph),
    Small(R.style.shp_typography_token_small),
    SmallParagraph(R.style.shp_typography_token_small_paragraph),
    Footnote(R.style.shp_typography_token_footnote);

    private final int styleRes;

    TypographyToken(int styleRes) {
        this.styleRes = styleRes;
    }

    public final int getStyleRes() {
        return this.styleRes;
    }
}
