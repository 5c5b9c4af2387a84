/*
 * Reads an optional XML file from external storage on a background thread and overwrites server
 * URLs kept in public static fields of several other classes. loadConfig checks that storage is
 * readable and that keyguard_config.xml exists at the storage root, and only then starts a thread
 * whose run calls parseConfigFile. The file must have a config root element whose children each
 * hold one URL as text; each known child name maps to one setter, and unknown children are skipped
 * whole. Code that reads those fields sees the new values only after parsing has reached them.
 */
package com.baidu.android.keyguard.utils;

import android.os.Environment;
import android.os.Process;

import com.baidu.android.common.logging.Log;
import com.baidu.android.keyguard.behavior.BehaviorReporter;
import com.baidu.android.keyguard.timedtask.ConfigFetcher;
import com.baidu.android.keyguard.update.UpdateSearchboxHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class QAConfigReader implements Runnable {
    /**
     * Set by loadConfig before the thread starts and read by parseConfigFile on that thread; null
     * means there is nothing to parse.
     */
    private File configFile = null;

    private void setWeatherUrl(String qaWeatherUrl) {

        // Like the other setters, this assigns a static field shared across the process.
        SearchUrls.baseWeatherUrl = qaWeatherUrl;
    }

    private void parseConfigFile() {
        if (configFile != null) {
            FileReader fileReader;
            try {
                fileReader = new FileReader(configFile);
            } catch (FileNotFoundException e) {
                Log.w("QAConfig", "configuration file not found: " + e.getMessage());
                fileReader = null;
            }
            if (fileReader != null) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    // With namespace awareness on, the require calls below that pass an empty
                    // namespace match elements that carry no prefix.
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput(fileReader);
                    // nextTag moves past the prolog and whitespace to the first tag, and require
                    // throws unless it is a start tag named config, which ends parsing.
                    xpp.nextTag();
                    xpp.require(XmlPullParser.START_TAG, "", "config");
                    // nextTag returns START_TAG for each child of config and END_TAG once the
                    // parser reaches config's closing tag, which ends the loop.
                    while (xpp.nextTag() == XmlPullParser.START_TAG) {
                        String name = xpp.getName();
                        xpp.require(XmlPullParser.START_TAG, "", name);
                        if ("active_url".equals(name)) {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag, which the require after the branches checks.
                            setActiveUrl(xpp.nextText());
                        } else if ("config_url".equals(name)) {
                            setConfigUrl(xpp.nextText());
                        } else if ("update_url".equals(name)) {
                            setUpdateUrl(xpp.nextText());
                        } else if ("statistic_url".equals(name)) {
                            setStatisticUrl(xpp.nextText());
                        } else if ("hotword_url".equals(name)) {
                            setHotwordUrl(xpp.nextText());
                        } else if ("weather_url".equals(name)) {
                            setWeatherUrl(xpp.nextText());
                        } else if ("feedback_url".equals(name)) {
                            setFeedbackUrl(xpp.nextText());
                        } else {
                            // Unknown element: read events until its own end tag so nested content
                            // is consumed, e.g. for <extra><a/></extra> the loop stops at
                            // </extra>, not at </a>.
                            String startTagName = xpp.getName();
                            while (xpp.next() > 0) {
                                if (xpp.getEventType() == XmlPullParser.END_TAG
                                        && xpp.getName().equals(startTagName)) {
                                    break;
                                }
                            }
                        }
                        // Each child must end where it started before the next nextTag, keeping
                        // the loop aligned with the children.
                        xpp.require(XmlPullParser.END_TAG, "", name);
                    }
                    xpp.require(XmlPullParser.END_TAG, "", "config");
                } catch (XmlPullParserException e) {
                    // Malformed or unexpected structure stops parsing at that point; URLs already
                    // applied by earlier children keep their new values.
                    Log.w("QAConfig", "Xml parser exception: " + e.getMessage());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    // The reader is closed after both a normal finish and a caught parser or I/O
                    // error.
                    fileReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    private void setFeedbackUrl(String qaFeedbackUrl) {
        SearchUrls.feedbackUrl = qaFeedbackUrl;
    }

    private void setHotwordUrl(String qaHotwordUrl) {
        SearchUrls.baseHotwordsUrl = qaHotwordUrl;
    }

    private void setStatisticUrl(String qaStatisticUrl) {
        BehaviorReporter.serverUrl = qaStatisticUrl;
    }

    private void setUpdateUrl(String qaUpdateUrl) {
        UpdateSearchboxHelper.customizedUpgradeUrl = qaUpdateUrl;
    }

    private void setConfigUrl(String qaConfigUrl) {
        ConfigFetcher.configUrl = qaConfigUrl;
    }

    private void setActiveUrl(String qaActiveUrl) {
        ActiveInfoHelper.activeUrl = qaActiveUrl;
    }

    public void loadConfig() {
        // Both mounted and read-only mounted states allow reading the file.
        String status = Environment.getExternalStorageState();

        // we can read the External Storage...
        if (status.equals(Environment.MEDIA_MOUNTED) || status.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            String configPath = Environment.getExternalStorageDirectory().getPath()
                    + "/keyguard_config.xml";
            configFile = new File(configPath);
            if (configFile.exists()) {
                // The file is parsed off the calling thread, so loadConfig returns before any URL
                // is replaced.
                Thread thread = new Thread(this, "keyguard_thread_read_qaconfig");
                thread.start();
            }
        }
    }

    @Override
    public void run() {
        // Background priority keeps the file parsing from competing with foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        parseConfigFile();
    }

}
