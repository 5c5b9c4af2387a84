/*
 * Public content URIs for the shared provider; the item and pos paths match those in its URI
 * matcher.
 */
package com.baidu.android.keyguard.provider;

import android.net.Uri;

public class KeyguardUris {
    public static final Uri BASE_URI = Uri.parse("content://com.baidu.android.keyguard.provider");
    
    public static final Uri ITEM_URI = Uri.parse("content://com.baidu.android.keyguard.provider/item"); 
    
    public static final Uri POS_URI = Uri.parse("content://com.baidu.android.keyguard.provider/pos");
}
