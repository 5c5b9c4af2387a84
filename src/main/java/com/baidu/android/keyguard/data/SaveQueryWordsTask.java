/*
 * Writes a list of QueryWord objects into query_words as one queued DataManager task, stamping
 * each row with the current time.
 */
package com.baidu.android.keyguard.data;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.Iterator;
import java.util.List;

class SaveQueryWordsTask extends TransactionTask {

    final DataManager manager;
    final List queryWords;


    SaveQueryWordsTask(DataManager manager, List queryWords) {
        this.manager = manager;
        this.queryWords = queryWords;
    }


    /** Inserts every query word into the db. */
    @Override
    protected boolean doInTransaction(SQLiteDatabase db) {
    	Iterator itor = this.queryWords.iterator();
    	while(itor.hasNext()){
    		QueryWord queryWord = (QueryWord)itor.next();
    		ContentValues v = new ContentValues();
            v.put("word", queryWord.getWord());
            v.put("category", queryWord.getCategory());
            v.put("amount", queryWord.getAmount());
            // getQueryWords compares this timestamp against its seven-day cutoff. read_status is
            // not written, so new rows start without a read mark.
            v.put("update_time", System.currentTimeMillis());
            v.put("query_type", queryWord.getQueryType());
            v.put("news_url", queryWord.getUrl());
            v.put("news_type", queryWord.getNewsType());
            
            // Because word is the primary key, a word already stored is not inserted again; insert
            // reports the conflict through its return value, and the old row keeps its earlier
            // update_time.
            db.insert(KeyguardDbHelper.QUERY_WORDS_TABLE, null, v);
    	}
        return true;
    }

}
