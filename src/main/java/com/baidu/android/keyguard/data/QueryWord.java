/*
 * Represents one search hint, either a hot search word or a news title, and builds lists of them
 * from a server JSON reply. parseQueryWords checks the reply envelope, then hands each hotword
 * entry to parseHotWord and each news entry to parseNews. The constructors cover those two cases
 * plus rows read back by DataManager. The class is Serializable, so its fields form its serialized
 * state.
 */
package com.baidu.android.keyguard.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.android.keyguard.utils.StatReporter;

public class QueryWord implements Serializable {
    public static int TYPE_HOT = 1;
    public static int TYPE_NONE = -1;
    private long amount;
    private String category;
    private String url;
    private int queryType;
    private int readStatus;
    private int newsType;
    private String word;
    
    public QueryWord(String word, String url, int queryType, int newsType) {
        super();
        this.word = word;
        this.url = url;
        this.queryType = queryType;
        this.newsType = newsType;
    }
    
    public QueryWord(String word, String url, int queryType, long amount, int readStatus, int newsType) {
        super();
        this.word = word;
        this.url = url;
        this.queryType = queryType;
        this.readStatus = readStatus;
        this.newsType = newsType;
    }

	public QueryWord(String word, String category, long amount, int queryType,
			String url) {
		super();
		this.word = word;
		this.category = category;
		this.amount = amount;
		this.queryType = queryType;
		this.url = url;
	}

    private static QueryWord parseHotWord(JSONObject obj) {
        QueryWord queryWord = null;
    	// Entries with no word key produce null, and the caller skips them rather than adding
    	// them.
    	if ((obj==null) || (!obj.has("word"))) {
    		return null;
    	}
    	// optString yields an empty string for a missing category or url, and amount defaults to
    	// 0.
    	String word = obj.optString("word");
		String category = obj.optString("category");
		long amount = obj.optLong("amount", 0);
		String url = obj.optString("url");
		queryWord = new QueryWord(word, category, amount, TYPE_HOT, url);
		return queryWord;
    }

	/**
	 * Returns null when the text is not JSON, code is missing or not 1000, or result is missing or
	 * empty; otherwise it returns a list, possibly empty, with hot words before news. Example:
	 * result {"hotword":[{"word":"a"}],"news":[{"title":"b","type":3}]} yields "a" with query type
	 * 1 and "b" with query type 2 and news type 3.
	 */
	public static List parseQueryWords(String jsonStr) {
		List queryWords = null;
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(jsonStr);
		} catch (JSONException e) {
			return queryWords;
		}
		int code;
		if ((jobj == null) || (!jobj.has("code"))
				|| ((code = jobj.optInt("code")) != 1000)
				|| (!jobj.has("result"))) {
			return queryWords;
		}
		JSONObject result = jobj.optJSONObject("result");
		if ((result == null) || (result.length() <= 0)) {
			return queryWords;
		}
		queryWords = new ArrayList();
		JSONArray hotWordArr = result.optJSONArray("hotword");
		if (hotWordArr == null || hotWordArr.length() <= 0) {
			// A missing or empty array is only reported to StatReporter; the other array is still
			// parsed.
			StatReporter.report("QueryWord", "no hot word  data");
		} else {
			int l = hotWordArr.length();
			for (int j = 0; j < l; j++) {
				JSONObject hotWordObj = hotWordArr.optJSONObject(j);
				QueryWord queryWord = parseHotWord(hotWordObj);
				if(queryWord != null){
					queryWords.add(queryWord);
				}
			}
		}
		JSONArray newsArr = result.optJSONArray("news");
		if (newsArr == null || newsArr.length() <= 0) {
			StatReporter.report("QueryWord", "no news  data");
		} else {
			int l = newsArr.length();
			for (int j = 0; j < l; j++) {
				JSONObject newsObj = newsArr.optJSONObject(j);
				QueryWord queryWord = parseNews(newsObj);
				if(queryWord != null){
					queryWords.add(queryWord);
				}
			}
		}

		return queryWords;
	}

    private static QueryWord parseNews(JSONObject obj) {
    	QueryWord queryWord = null;
    	if ((obj==null) || (!obj.has("title"))) {
    		return null;
    	}
    	String word = obj.optString("title");
		String url = obj.optString("url");
		int type = obj.optInt("type", 0);
		// Every news entry gets query type 2, and a missing type gives news type 0.
		queryWord = new QueryWord(word, url, 2, type);
		return queryWord;
    }

	public int getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public String getWord() {
        return word;
    }

    public String getCategory() {
        return this.category;
    }

    public long getAmount() {
        return amount;
    }

    public String getUrl() {
        return url;
    }

    public int getQueryType() {
        return queryType;
    }

    public int getNewsType() {
        return newsType;
    }
}
