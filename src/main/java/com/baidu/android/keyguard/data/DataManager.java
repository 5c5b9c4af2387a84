/*
 * Serves as the single access point for stored query words, weather and wallpapers. Each write is
 * wrapped in a TransactionTask subclass and queued through DbTaskRunner on one background thread,
 * so writes run one at a time in call order and the calling method returns before they finish.
 * Reads query the database synchronously on the caller's thread and map cursor columns by
 * position, so a read made straight after a save can run before that save. The shared dbHelper is
 * created lazily by getInstance and dropped by reset, so getInstance has to be called before any
 * other method.
 */
package com.baidu.android.keyguard.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Rect;
import android.text.format.DateFormat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public enum DataManager {
	instance;
	
	/**
	 * Builds the helper from the application context only when none exists, so later calls ignore
	 * their context argument; the enum constant is the one shared instance.
	 */
	public static DataManager getInstance(Context context) {
    	if (instance.dbHelper == null) {
    		instance.dbHelper = new KeyguardDbHelper(context.getApplicationContext());
    	}
    	return instance;
    }
	
	/**
	 * Drops the helper so the next getInstance builds a fresh one; tasks already queued keep the
	 * helper that DbTaskRunner captured when they were queued.
	 */
	public static void reset() {
		instance.dbHelper = null;
	}
	
	private DataManager() {
		// With only one thread, queued writes never overlap and execute in the order they were
		// submitted.
		executor = Executors.newSingleThreadExecutor();
	}
	
	KeyguardDbHelper dbHelper;
	/**
	 * Set only by close and read only by isClosed.
	 */
	boolean closed = false;
	
	private ExecutorService executor;
	
	private void runTask(TransactionTask task) {
        executor.execute(new DbTaskRunner(this, task));
    }
	
	/**
	 * Maps FeedItem getters to wallpaper columns: source goes to resid, priority to iconres and
	 * count to ressource. crop is reset to 0, and SaveWallpaperTask then uses resid to decide
	 * between update and insert.
	 */
	public void saveWallpaper(FeedItem wallpaper) {
		ContentValues values = new ContentValues();
		values.put("label", wallpaper.getLabel());
		values.put("resid", wallpaper.getSource());
		values.put("uri", wallpaper.getUrl());
		values.put("iconres", wallpaper.getPriority());
		values.put("ressource", wallpaper.getCount());
		values.put("type", wallpaper.getType());
		values.put("crop", 0);
		runTask(new SaveWallpaperTask(this, values, wallpaper));
	}
	
	public void updateWallpaperCrop(FeedItem wallpaper, String resid) {
		runTask(new UpdateWallpaperCropTask(this, wallpaper, resid));
	}
	
	public void markQueryWordRead(String word) {
		runTask(new MarkQueryWordReadTask(this, word));
	}
	
	public void saveQueryWords(List queryWords) {
		runTask(new SaveQueryWordsTask(this, queryWords));
	}
	
	/**
	 * Returns null when no row has this resid, and uses only the first row if several match.
	 * Indices follow the onCreate column order: 1 type, 2 uri, 5 iconres, 6 label, 7 to 10 the
	 * left, top, right and bottom bounds, and 11 crop, which becomes the item's rank.
	 */
	public FeedItem getWallpaper(String resid) {
		Cursor cursor = dbHelper.getWritableDatabase().query(
				KeyguardDbHelper.WALLPAPER_TABLE, null, "resid = ?", new String[] { resid }, null, null,
                null);
		FeedItem wallpaper = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int type = cursor.getInt(1);
				String uri = cursor.getString(2);
				int icon = cursor.getInt(5);
				String label = cursor.getString(6);
				Rect bounds = new Rect(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10));
				int crop = cursor.getInt(11);
				wallpaper = new FeedItem(label, icon, type, resid, uri);
				wallpaper.setBounds(bounds);
				wallpaper.setRank(crop);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return wallpaper;
	}
	
	/**
	 * Returns null rather than an empty list when the table has no rows; each row is mapped as in
	 * getWallpaper, except that resid comes from column 3.
	 */
	public ArrayList getWallpapers() {
		StringBuffer sql =
                new StringBuffer("select * from ").append(KeyguardDbHelper.WALLPAPER_TABLE);
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql.toString(), null);
		
		ArrayList wallpapers = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				wallpapers = new ArrayList();
				do {
					int type = cursor.getInt(1);
					String uri = cursor.getString(2);
					String resid = cursor.getString(3);
					int icon = cursor.getInt(5);
					String label = cursor.getString(6);
					Rect bounds = new Rect(cursor.getInt(7), cursor.getInt(8), cursor.getInt(9), cursor.getInt(10));
					int crop = cursor.getInt(11);
					FeedItem wallpaper = new FeedItem(label, icon, type, resid, uri);
					wallpaper.setBounds(bounds);
					wallpaper.setRank(crop);
					wallpapers.add(wallpaper);
				} while (cursor.moveToNext());
			}
		}
		
		if (cursor != null) {
			cursor.close();
		}
		return wallpapers;
	}
	
	public void deleteWallpaper(String resid) {
		runTask(new DeleteWallpaperTask(this, resid));
	}
	
	public ArrayList getQueryWords() {
		// Seven days in milliseconds is 604,800,000, which still fits in int arithmetic. With now
		// at 1,000,000,000,000 the cutoff is 999,395,200,000. Older rows stay in the table but are
		// not returned until clearQueryWords removes them.
		long expireTime = System.currentTimeMillis() - 1000 * 60 * 60 * 24 * 7;
		StringBuffer sql =
                new StringBuffer("select * from ").append(KeyguardDbHelper.QUERY_WORDS_TABLE).append(
                        " where ").append("update_time").append(">").append(
                        expireTime);
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql.toString(), null);
		
		// Stays null when no word is recent enough.
		ArrayList queryWords = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				queryWords = new ArrayList();
				do {
					// Indices follow the query_words layout: 1 word, 5 query_type, 6 news_url, 7
					// news_type and 8 read_status. category and amount are not read back.
					String word = cursor.getString(1);
					int type = cursor.getInt(5);
					String url = cursor.getString(6);
					int readStatus = cursor.getInt(8);
					int newsType = cursor.getInt(7);
					QueryWord queryWord = new QueryWord(word, url, type, 0, readStatus, newsType);
					queryWords.add(queryWord);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return queryWords;
	}

	public void clearQueryWords() {
		runTask(new ClearQueryWordsTask(this));
	}
	
	public void saveWeather(List weatherList) {
		runTask(new SaveWeatherTask(this, weatherList));
	}
	
	public void clearWeather() {
		runTask(new ClearWeatherTask(this));
	}
	
	public WeatherInfo getWeather() {
		// Today's date as eight digits in yyyyMMdd form, appended unquoted. Only the first row
		// whose day equals it is used, and the method returns null when none matches.
		String day = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
		StringBuffer sql =
                new StringBuffer("select * from ").append(KeyguardDbHelper.WEATHER_TABLE).append(
                        " where ").append("day").append("=").append(
                        day);
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql.toString(), null);
		
		WeatherInfo weatherInfo = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				String weather = cursor.getString(1);
				String wind = cursor.getString(2);
				int lowest = cursor.getInt(4);
				int highest = cursor.getInt(5);
				String temprature = cursor.getString(3);
				String tips = cursor.getString(6);
				String currentDate = cursor.getString(7);
				String currentWeekday = cursor.getString(8);
				String city = cursor.getString(10);
				int weatherId = cursor.getInt(11);
				weatherInfo = new WeatherInfo(weather, wind, lowest, highest, temprature, tips, currentDate, currentWeekday, city, weatherId);
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return weatherInfo;
	}
	
	public ArrayList getWeatherList() {
		String day = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
		// Fixed-width yyyyMMdd values sort in date order, so ">=" today with "order by day" gives
		// today's and later forecasts, earliest first. The method returns null when there are
		// none.
		StringBuffer sql =
                new StringBuffer("select * from ").append(KeyguardDbHelper.WEATHER_TABLE).append(
                        " where ").append("day").append(">=").append(
                        day).append(" order by ").append("day");
		Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql.toString(), null);
		
		ArrayList weatherList = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				weatherList = new ArrayList();
				do {
					// Columns follow the weather layout; column 9, update_time, is not read.
					String weather = cursor.getString(1);
					String wind = cursor.getString(2);
					int lowest = cursor.getInt(4);
					int highest = cursor.getInt(5);
					String temprature = cursor.getString(3);
					String tips = cursor.getString(6);
					String currentDate = cursor.getString(7);
					String currentWeekday = cursor.getString(8);
					String city = cursor.getString(10);
					int weatherId = cursor.getInt(11);
					WeatherInfo weatherInfo = new WeatherInfo(weather, wind, lowest, highest, temprature, tips, currentDate, currentWeekday, city, weatherId);
					weatherList.add(weatherInfo);
				} while (cursor.moveToNext());
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return weatherList;
	}
	
	/**
	 * Closes the current helper without clearing dbHelper, so a later getInstance returns the same
	 * helper, and SQLiteOpenHelper reopens the database on its next getWritableDatabase call.
	 */
	public void close() {
		closed = true;
		dbHelper.close();
	}

	public boolean isClosed() {
		return closed;
	}
}
