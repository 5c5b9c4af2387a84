/*
 * Mutable feed entry holding a label, url, source, priority, type and rank, plus on-screen bounds
 * kept as four ints. Callers pass a Rect to setBounds and get a new Rect back from getBounds.
 */
package com.baidu.android.keyguard.data;

import android.graphics.Rect;

public class FeedItem {
    protected int itemId;
    protected int type;

    protected String label;
    protected String url;
    protected int priority;
    protected String source;
    protected int count;

    private int left;
    private int top;
    private int right;
    private int bottom;
    protected int rank;

    public FeedItem() {
    }

    /**
     * Leaves source and url null; only the five-argument constructor or setSource fills them.
     */
    public FeedItem(String label, int priority, int type) {
        this.label = label;
        this.priority = priority;
        this.type = type;
    }

    /**
     * Arguments map directly to fields; itemId, count and rank stay 0 until set.
     */
    public FeedItem(String label, int priority, int type, String source, String url) {
        this.label = label;
        this.priority = priority;
        this.type = type;
        this.source = source;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Copies the four coordinates rather than keeping the Rect, so later changes to the caller's
     * Rect do not move this item.
     */
    public void setBounds(Rect rect) {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    public int getPriority() {
        return priority;
    }

    public String getSource() {
        return source;
    }

    public int getCount() {
        return count;
    }

    /**
     * Builds a fresh Rect on each call, so changing the returned object never changes the stored
     * bounds.
     */
    public Rect getBounds() {
        return new Rect(left, top, right, bottom);
    }

    public int getRank() {
        return rank;
    }

    @Override
    public String toString() {
        // Prints only id, type, label and url; priority, source, rank and bounds are left out.
        return String.format("_id=%d, type=%d, label=%s, url=%s", itemId, type, label, url);
    }
}
