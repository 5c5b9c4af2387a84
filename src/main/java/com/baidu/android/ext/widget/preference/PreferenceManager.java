/*
 * Walks a preference XML with a pull parser: inflate finds the root tag, create builds each
 * element by reflection through its (Context, AttributeSet) constructor, and inflateChildren
 * recurses so each element's children attach to it. Every preference is given this manager before
 * onAttached, so it reads its value from the file named at that time. The adapter field is set by
 * the fragment and is how rows refresh the list.
 */
package com.baidu.android.ext.widget.preference;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;

import com.baidu.android.ext.widget.preference.util.XmlParserUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * Names the SharedPreferences file a PreferenceFragment's rows are stored in, and builds the rows
 * from a preference XML. Set the name before inflating.
 */
public class PreferenceManager {

    private final Context mContext;

    private String mSharedPreferencesName;

    PreferenceAdapter mAdapter;

    PreferenceManager(Context context) {
        mContext = context;
        // For a package named com.example.app the default file is com.example.app_preferences.
        mSharedPreferencesName = context.getPackageName() + "_preferences";
    }

    public void setSharedPreferencesName(String name) {
        mSharedPreferencesName = name;
    }

    public String getSharedPreferencesName() {
        return mSharedPreferencesName;
    }

    public SharedPreferences getSharedPreferences() {
        // Looked up on each call, so a later name change affects later reads and writes, not
        // values already read in onAttached.
        return mContext.getSharedPreferences(mSharedPreferencesName, Context.MODE_PRIVATE);
    }

    /**
     * Tags are class names of this package, or full class names; an &lt;intent&gt; child becomes
     * the intent of the row it is in.
     */
    PreferenceGroup inflate(int resId) {
        XmlResourceParser parser = mContext.getResources().getXml(resId);
        try {
            AttributeSet attrs = Xml.asAttributeSet(parser);
            int type;
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            PreferenceGroup root = (PreferenceGroup) create(parser.getName(), attrs);
            inflateChildren(parser, attrs, root);
            return root;
        } catch (Exception e) {
            throw new IllegalArgumentException("Bad preference XML " + resId, e);
        } finally {
            parser.close();
        }
    }

    private void inflateChildren(XmlPullParser parser, AttributeSet attrs, Preference parent)
            throws Exception {
        // Depth of the parent's start tag; the loop ends at the end tag at this same depth,
        // passing over deeper end tags.
        int depth = parser.getDepth();
        int type;
        while (((type = parser.next()) != XmlPullParser.END_TAG || parser.getDepth() > depth)
                && type != XmlPullParser.END_DOCUMENT) {
            if (type != XmlPullParser.START_TAG) {
                continue;
            }
            if ("intent".equals(parser.getName())) {
                parent.mIntent = Intent.parseIntent(mContext.getResources(), parser, attrs);
            } else if (parent instanceof PreferenceGroup) {
                Preference child = create(parser.getName(), attrs);
                ((PreferenceGroup) parent).addPreference(child);
                inflateChildren(parser, attrs, child);
            } else {
                // Skipped whole so the element's descendants are not read as children of this row.
                XmlParserUtils.skipCurrentElement(parser);
            }
        }
    }

    private Preference create(String name, AttributeSet attrs) throws Exception {
        // A tag with no dot is taken from this package, so "CheckBoxPreference" becomes
        // com.baidu.android.ext.widget.preference.CheckBoxPreference.
        String className = name.indexOf('.') < 0 ? getClass().getPackage().getName() + "." + name : name;
        Preference preference = (Preference) Class.forName(className)
                .getConstructor(Context.class, AttributeSet.class).newInstance(mContext, attrs);
        preference.mManager = this;
        preference.onAttached();
        return preference;
    }
}
