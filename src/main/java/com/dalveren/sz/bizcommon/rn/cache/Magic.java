package com.dalveren.sz.bizcommon.rn.cache;

import androidx.annotation.Keep;

/**
 * One magic effect of the list JS passes down (kept in RnCache), in the same JSON fields as the
 * magic JS asks to preload.
 */
@Keep
public final class Magic {
    public String magic_id;
    public String magic_name;
    public String creator_id;
    public String magic_zip_md5;
    public String magic_zip_url;
    public String magic_cover_url;
    public String magic_tab_id;
    public int magic_type;
    public String music_id;
}
