/*
 * Advances a pull parser past the rest of the element it is on. It remembers the starting depth
 * and reads events until the end tag at that same depth, or until the end of the document.
 */
package com.baidu.android.ext.widget.preference.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlParserUtils {
    /**
     * 从当前标签开始跳过所有的当前标签里面的内容到标签尾
     * 
     * @param parser
     *            XML解析pull parser
     * @throws IOException
     *             if failure
     * @throws XmlPullParserException
     *             if failure
     */
    public static void skipCurrentElement(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        // An end tag reports the depth of its own start tag. Starting at <a> with depth 1, a
        // nested </b> reports depth 2 and is skipped, and </a> at depth 1 ends the loop.
        int depth = parser.getDepth();

        int type;
        do {
            type = parser.next();
            if (type == XmlPullParser.END_DOCUMENT) {
                // Stops on truncated input, since next() keeps returning END_DOCUMENT.
                break;
            }
        } while ((type != XmlPullParser.END_TAG) || (parser.getDepth() > depth));
    }
}
