/*
 * Loads one XML file bundled in the app assets and exposes its root element. A single shared
 * instance is created on first request; its constructor builds a DOM parser and then parses the
 * asset, so parsing happens once and every later caller reads the same parsed tree.
 */
package com.baidu.android.keyguard.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * 预置xml文件加载器
 */
public final class PresetXmlLoader {

    /**
     * 单例对象
     */
    private static volatile PresetXmlLoader sInstance = null;

    /**
     * 日志标签
     */
    private static final String TAG = PresetXmlLoader.class.getSimpleName();

    /**
     * 上下文对象
     */
    private Context context;

    /**
     * 负责解析xml对象
     */
    private DocumentBuilder documentBuilder = null;

    /**
     * 解析到的文档对象
     */
    private Document document = null;

    /**
     * 私有化构造函数
     * <p/>
     * 初始化上下文信息，开始解析文档对象
     * 
     * @param context
     */
    private PresetXmlLoader(Context context) {
        // Order matters: loadPresetFile opens assets through this context and parses with the
        // builder that initDocumentBuilder creates just before it.
        this.context = context;
        initDocumentBuilder();
        loadPresetFile();
    }

    /**
     * 获取单例
     * 
     * @param context
     *            上下文对象
     * @return 当前对象
     */
    public static PresetXmlLoader getInstance(Context context) {
        if (null == sInstance) {
            // The application context is stored rather than the caller's, and once an instance
            // exists later calls ignore their context argument.
            sInstance = new PresetXmlLoader(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * 初始化 documentBuilder 对象
     */
    private void initDocumentBuilder() {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            documentBuilder = factory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
        }
    }

    /**
     * 载入预置文件
     */
    private void loadPresetFile() {

        // Try-with-resources closes the asset stream after parsing, whether parsing finishes or
        // throws.
        try (InputStream is = context.getAssets().open("preset/preset_file.xml")) {
            document = documentBuilder.parse(is);
        } catch (IOException e) {
        } catch (SAXException e) {
        }
    }

    /**
     * 获取指定的文档元素根节点
     * 
     * @return 文档元素根节点
     */
    public Element getRootElement() {
        // Returns the root of the tree parsed during construction; repeated calls return the same
        // document's root.
        return document.getDocumentElement();
    }
}
