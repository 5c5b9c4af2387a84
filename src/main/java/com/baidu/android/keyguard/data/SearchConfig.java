/*
 * Reads the preset XML once per process into a type id and a map of on/off service flags. The
 * constructor asks PresetXmlLoader for the root element, and parseNode walks it recursively,
 * descending into do and data_set elements and reading data elements by their name attribute.
 * getInstance creates the single instance lazily from the application context, and every later
 * caller gets the values parsed at that time.
 */
package com.baidu.android.keyguard.data;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.keyguard.utils.PresetXmlLoader;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class SearchConfig {
    private Map flags;
    private String typeId;
    private Context context;
    private static SearchConfig instance;

    static {
        instance = null;
    }

    /**
     * typeId starts as "0" and keeps that value when the XML has no non-empty typeid entry.
     */
    private SearchConfig(Context context) {
        this.typeId = "0";
        this.context = null;
        this.flags = new HashMap();
        this.context = context.getApplicationContext();
        this.load();
    }

    public static SearchConfig getInstance(Context context) {
        if (SearchConfig.instance == null) {
            SearchConfig.instance = new SearchConfig(context);
        }

        return SearchConfig.instance;
    }

    /**
     * Children are visited in document order, so when a name appears twice the later value wins.
     */
    private void parseNode(Element node) {
        NodeList children = node.getChildNodes();
        int count = children.getLength();
        for (int i = 0; i < count; ++i) {
            Node child = children.item(i);
            String nodeName = child.getNodeName();
            // do and data_set elements only group entries; once the recursion returns, scanning
            // continues with the next sibling here.
            if (nodeName.equals("do")) {
                this.parseNode((Element)child);
            } else if (nodeName.equals("action")) {
                Node actionNode = child.getFirstChild();
                // An action element with no child text stops the loop at this level, so every
                // later sibling is skipped.
                if (actionNode == null) {
                    break;
                }
                String action = actionNode.getNodeValue();
                // These two actions do not stop parsing; the loop moves on to the next sibling.
                if (TextUtils.equals(action, "oem_typeid")
                        || TextUtils.equals(action, "about_showed_product")) {
                    continue;
                }
                // any other action ends parsing of this level
                return;
            } else if (nodeName.equals("data_set")) {
                this.parseNode((Element)child);
            } else {
                // Text nodes and element names not handled above reach this branch and are ignored
                // unless they are data.
                if (nodeName.equals("data")) {
                    String value = null;
                    String name = child.getAttributes().getNamedItem("name")
                            .getNodeValue();
                    Node valueNode = child.getFirstChild();
                    if (valueNode != null) {
                        // Surrounding whitespace is trimmed, so " 1 " counts as 1. A data element
                        // with no child leaves value null and is skipped, which keeps any earlier
                        // value.
                        value = valueNode.getNodeValue().trim();
                    }

                    if (!TextUtils.isEmpty(value)) {
                        if (!TextUtils.isEmpty(name)) {
                            if ("typeid".equals(name)) {
                                this.typeId = value;
                            } else if ("searchbox".equals(name)) {
                                // A flag is true only for the exact text 1; "01", "2" and "yes"
                                // all store false.
                                if (!TextUtils.isDigitsOnly(value)
                                        || !TextUtils.equals(value, "1")) {
                                    this.flags.put("searchbox", false);
                                } else {
                                    this.flags.put("searchbox", true);
                                }
                            } else if ("appsearch".equals(name)) {
                                if (!TextUtils.isDigitsOnly(value)
                                        || !TextUtils.equals(value, "1")) {
                                    this.flags.put("appsearch", false);
                                } else {
                                    this.flags.put("appsearch", true);
                                }
                            } else if ("baidubrowser".equals(name)) {
                                if (!TextUtils.isDigitsOnly(value)
                                        || !TextUtils.equals(value, "1")) {
                                    this.flags.put("baidubrowser", false);
                                } else {
                                    this.flags.put("baidubrowser", true);
                                }
                            } else if ("baidushurufa".equals(name)) {
                                if (!TextUtils.isDigitsOnly(value)
                                        || !TextUtils.equals(value, "1")) {
                                    this.flags.put("baidushurufa", false);
                                } else {
                                    this.flags.put("baidushurufa", true);
                                }
                            } else if ("voiceassistant".equals(name)) {
                                if (!TextUtils.isDigitsOnly(value)
                                        || !TextUtils.equals(value, "1")) {
                                    this.flags.put("voiceassistant", false);
                                } else {
                                    this.flags.put("voiceassistant", true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void load() {
        PresetXmlLoader xmlLoad = PresetXmlLoader.getInstance(this.context.getApplicationContext());
        Element config = xmlLoad.getRootElement();
        this.parseNode(config);
    }

    public String getTypeId() {
        return this.typeId;
    }

    /**
     * Returns the parsed flag for searchbox, appsearch, baidubrowser, baidushurufa or
     * voiceassistant; only names that appeared in the XML with a non-empty value have an entry.
     */
    public boolean isEnabled(String service) {
        return (Boolean) this.flags.get(service);
    }
}
