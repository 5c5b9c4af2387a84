/*
 * Process-wide static store for lock-screen data: screen and layout sizes, the channel, the shared
 * hot-word and logo views, and a list of items. The item list is held by reference, read in pages
 * by subList, emptied by clear and copied whole by deepCopy through Java serialization.
 */
package com.baidu.android.keyguard;

import android.content.Context;

import com.baidu.android.keyguard.panel.HotWordView;
import com.baidu.android.keyguard.panel.LogoView;
import com.baidu.android.keyguard.utils.ActiveInfoHelper;
import com.baidu.mobstat.StatService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

/**
 * 缓存数据
 */
public class KeyguardCache {

    private static boolean statsInitialized = false;

    /**
     * Top margin of the hot-word pages: the bottom of the lock screen's status or clock view.
     */
    private static int topMargin = 0;

    public static int getTopMargin() {
        return topMargin;
    }

    public static void setTopMargin(int topMargin) {
        KeyguardCache.topMargin = topMargin;
    }

    /**
     * Sets the statistics channel from ActiveInfoHelper and sets the sender delay, only on the
     * first call in the process.
     */
    public static void initStats(Context context) {
        if (!statsInitialized) {
            StatService.setAppChannel(ActiveInfoHelper.getInstance(context).getChannelId());
            StatService.setLogSenderDelayed(20);
            statsInitialized = true;
        }
    }

    /**
     * Where the floating logo stands; the hot-word panel opens from there.
     */
    public static float panelOriginX, panelOriginY;

    /**
     * 屏幕高度
     */
    public static int screenHeight;

    /**
     * 屏幕宽度
     */
    public static int screenWidth;

    /**
     * 渠道
     */
    public static String channel;

    public static HotWordView hotWordView;
    public static LogoView logoView;

    /**
     * Holds the very list passed to setItems, not a copy, so changes the caller makes show up
     * here.
     */
    static List items;

    public static void setItems(List items) {
        KeyguardCache.items = items;
    }

    public static int size() {
        return items != null ? items.size() : 0;
    }

    public static List getItems() {
        return items;
    }

    /**
     * Returns a new list of at most n items starting at start, where a negative start counts as 0.
     * Returns null when there are no items or start is past the end. For example, with 5 items,
     * subList(3, 4) gives items 3 and 4, and an n of 0 gives an empty list.
     */
    public static List subList(int start, int n) {
        List subList = null;
        if (items != null) {
            if (start < 0) {
                start = 0;
            }
            int size = items.size();
            if (start < size) {
                subList = new ArrayList();
                for (int i = start; i < size && (i - start) < n; i++) {
                    subList.add(items.get(i));
                }
            }
        }
        return subList;
    }

    /**
     * Empties the shared list in place before dropping it, so any other holder of the same list
     * sees it empty too.
     */
    public static void clear() {
        if (null != items) {
            items.clear();
            items = null;
        }
    }

    /**
     * 深拷贝
     */
    @SuppressWarnings("unchecked")
    public static List deepCopy() {
        /* 序列化 */
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Elements must be serializable. A failed write leaves a partial stream, the read then
        // fails and the method returns null; a null list also comes back as null.
        List dest = null;
        try {
            ObjectOutputStream oo = new ObjectOutputStream(bo);
            oo.writeObject(items);
        } catch (IOException e) {
            e.printStackTrace();
        }

        /* 反序列化 */
        ByteArrayInputStream bi = new ByteArrayInputStream(bo.toByteArray());
        try {
            ObjectInputStream oi = new ObjectInputStream(bi);
            dest = (List) oi.readObject();
            return dest;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
