/*
 * Holds three static tables of Android resource IDs that other code can index by position.
 */
package com.baidu.android.keyguard;

public final class ResourceIdTables {

    /**
     * Ten entries. The first two are distinct drawables, and indexes 2 to 9 all point to the same
     * preview background.
     */
    public static final int[] iconResIds = {
            R.drawable.kg_workspace_mobo_app_icon,
            R.drawable.kg_workspace_mobo_icon,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
            R.drawable.preview_background_1,
    };

    /**
     * Ten literal resource IDs in consecutive ascending order, so the table has the same length as
     * iconResIds.
     */
    public static final int[] labelResIds = {
            2131493077,
            2131493078,
            2131493079,
            2131493080,
            2131493081,
            2131493082,
            2131493083,
            2131493084,
            2131493085,
            2131493086,
    };

    /**
     * Twelve entries. Index 0 holds 0, which Android never assigns as a resource ID, so real
     * drawables start at index 1.
     */
    public static final int[] pictureResIds = {
            0,
            R.drawable.write,
            R.drawable.list,
            R.drawable.service,
            R.drawable.show,
            R.drawable.secretary,
            R.drawable.safe_put,
            R.drawable.appoint,
            R.drawable.settings,
            R.drawable.file,
            R.drawable.friend,
            R.drawable.news
    };

}
