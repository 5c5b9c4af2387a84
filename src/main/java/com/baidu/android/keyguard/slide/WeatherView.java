/*
 * Weather page with a line for today and up to four forecast rows. The constructor inflates the
 * layout, caches its views and starts a WeatherDataTask, whose result step calls showWeatherList.
 * That method fills today's title and detail and the forecast rows, and switches between the data
 * and no-data states. Clicks on the update row or the no-data button spin a button through
 * startRotateAnimation, and the next showWeatherList stops the spin; onHidden starts another load.
 */
package com.baidu.android.keyguard.slide;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.keyguard.KeyguardCallback;
import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.utils.LockUtils;

import java.util.Date;
import java.util.List;

public class WeatherView extends RelativeLayout {

    private TextView titleView;
    private TextView detailView;
    private TextView noDataView;
    /**
     * Package-visible so WeatherUpdateClickListener can spin it; showWeatherList clears its
     * animation.
     */
    ImageView updateButton;
    /**
     * Package-visible so WeatherNoDataClickListener can spin it; showWeatherList clears its
     * animation.
     */
    ImageView noDataUpdateButton;
    private TextView moreButton;
    private LinearLayout updateLayout;

    private TextView weekView1;
    private TextView weekView2;
    private TextView weekView3;
    private TextView weekView4;
    private TextView tempView1;
    private TextView tempView2;
    private TextView tempView3;
    private TextView tempView4;
    private ImageView iconView1;
    private ImageView iconView2;
    private ImageView iconView3;
    private ImageView iconView4;

    private LinearLayout dayLayout1;
    private LinearLayout dayLayout2;
    private LinearLayout dayLayout3;
    private LinearLayout dayLayout4;

    /**
     * Loaded on first use and then shared by both buttons.
     */
    private Animation rotateAnimation = null;

    /**
     * Read by WeatherMoreClickListener for the network check, the link and the toast.
     */
    Context context;
    /**
     * Receives the intent built by WeatherMoreClickListener.
     */
    KeyguardCallback intentLauncher;

    /**
     * Written by WeatherDataTask in its background step.
     */
    List weatherList;

    void startRotateAnimation(View view) {
        // Each spin also sets the weather-update flag to false through LockUtils.
        LockUtils.setWeatherUpdate(this.context, false);
        if (this.rotateAnimation == null) {
            this.rotateAnimation = AnimationUtils.loadAnimation(this.context, R.anim.rotate_update_progressbar);
            // Fill-after keeps the last rotation frame once the animation ends, until a
            // clearAnimation call in showWeatherList resets it.
            this.rotateAnimation.setFillAfter(true);
            this.rotateAnimation.setFillBefore(false);
        }

        view.startAnimation(this.rotateAnimation);
    }

    void showWeatherList(List weatherList) {
        // Any spin started by a click ends when a result is shown, whether or not data arrived.
        this.updateButton.clearAnimation();
        this.noDataUpdateButton.clearAnimation();

        // The rows come from this DataManager read: index 0 is today, and indexes 1 to 4 are the
        // following days.
        List weatherDatas = DataManager.getInstance(this.context).getWeatherList();

        // Rows start INVISIBLE, keeping their space, and only rows with data are made visible
        // again. With 3 entries, rows 1 and 2 show and rows 3 and 4 stay hidden.
        this.dayLayout1.setVisibility(View.INVISIBLE);
        this.dayLayout2.setVisibility(View.INVISIBLE);
        this.dayLayout3.setVisibility(View.INVISIBLE);
        this.dayLayout4.setVisibility(View.INVISIBLE);

        if (weatherDatas != null) {
            // Entry 0 is today: the title joins its city with the today string.
            this.titleView.setText(((WeatherInfo) weatherDatas.get(0)).getCity() + this.context.getResources().getString(R.string.slide_weather_today));

            // Distinct temperatures give a range such as 12~20, then the centigrade string, the
            // weather and the wind, separated by spaces; equal ones give only the high value.
            if (((WeatherInfo) weatherDatas.get(0)).getTemperatureHigh() != ((WeatherInfo) weatherDatas.get(0)).getTemperatureLow()) {
                this.detailView.setText(((WeatherInfo) weatherDatas.get(0)).getTemperatureLow() + "~" + ((WeatherInfo) weatherDatas.get(0)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade) + " " + ((WeatherInfo) weatherDatas.get(0)).getWeather() + " " + ((WeatherInfo) weatherDatas.get(0)).getWind());
            } else {
                this.detailView.setText(((WeatherInfo) weatherDatas.get(0)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade) + " " + ((WeatherInfo) weatherDatas.get(0)).getWeather() + " " + ((WeatherInfo) weatherDatas.get(0)).getWind());
            }

            if (weatherDatas.size() > 1) {
                Date date = new Date();

                // Entries past index 4 match no case and are skipped, so at most four forecast
                // rows are filled.
                for (int i = 1; i < weatherDatas.size(); i++) {
                    switch (i) {
                        case 1:
                            this.dayLayout1.setVisibility(View.VISIBLE);
                            // Row i is dated i days ahead of now: for i = 2 that is now plus
                            // 172800000 ms, and the "E" pattern turns it into the short weekday
                            // name.
                            date.setTime(System.currentTimeMillis() + i * 86400000L);
                            this.weekView1.setText(DateFormat.format("E", date).toString());
                            this.iconView1.setBackgroundDrawable(LockUtils.getWeatherIcon(this.context, ((WeatherInfo) weatherDatas.get(i)).getStatus()));
                            this.tempView1.setText(((WeatherInfo) weatherDatas.get(i)).getTemperatureLow() + "~" + ((WeatherInfo) weatherDatas.get(i)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade));
                            break;
                        case 2:
                            this.dayLayout2.setVisibility(View.VISIBLE);
                            date.setTime(System.currentTimeMillis() + i * 86400000L);
                            this.weekView2.setText(DateFormat.format("E", date).toString());
                            this.iconView2.setBackgroundDrawable(LockUtils.getWeatherIcon(this.context, ((WeatherInfo) weatherDatas.get(i)).getStatus()));
                            this.tempView2.setText(((WeatherInfo) weatherDatas.get(i)).getTemperatureLow() + "~" + ((WeatherInfo) weatherDatas.get(i)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade));
                            break;
                        case 3:
                            this.dayLayout3.setVisibility(View.VISIBLE);
                            date.setTime(System.currentTimeMillis() + i * 86400000L);
                            this.weekView3.setText(DateFormat.format("E", date).toString());
                            this.iconView3.setBackgroundDrawable(LockUtils.getWeatherIcon(this.context, ((WeatherInfo) weatherDatas.get(i)).getStatus()));
                            this.tempView3.setText(((WeatherInfo) weatherDatas.get(i)).getTemperatureLow() + "~" + ((WeatherInfo) weatherDatas.get(i)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade));
                            break;
                        case 4:
                            this.dayLayout4.setVisibility(View.VISIBLE);
                            date.setTime(System.currentTimeMillis() + i * 86400000L);
                            this.weekView4.setText(DateFormat.format("E", date).toString());
                            this.iconView4.setBackgroundDrawable(LockUtils.getWeatherIcon(this.context, ((WeatherInfo) weatherDatas.get(i)).getStatus()));
                            this.tempView4.setText(((WeatherInfo) weatherDatas.get(i)).getTemperatureLow() + "~" + ((WeatherInfo) weatherDatas.get(i)).getTemperatureHigh() + this.context.getResources().getString(R.string.weather_centigrade));
                            break;
                    }
                }
            }

            // Data state: the more button opens the weather link, the no-data button and text are
            // hidden, and the update row and detail line are shown.
            this.moreButton.setOnClickListener(new WeatherMoreClickListener(this));
            this.moreButton.setBackgroundResource(R.drawable.slide_weather_more);
            this.moreButton.setVisibility(View.VISIBLE);
            this.noDataUpdateButton.setVisibility(View.GONE);
            this.updateLayout.setVisibility(View.VISIBLE);
            this.detailView.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.GONE);
        } else {
            // No-data state: the message and its own refresh button replace the detail line, the
            // update row and the more button.
            this.noDataView.setText(R.string.slide_weather_no_data);
            this.moreButton.setVisibility(View.GONE);
            this.noDataUpdateButton.setVisibility(View.VISIBLE);
            this.noDataView.setVisibility(View.VISIBLE);
            this.updateLayout.setVisibility(View.GONE);
            this.detailView.setVisibility(View.GONE);
            this.noDataUpdateButton.setOnClickListener(new WeatherNoDataClickListener(this));
        }
        // The update row gets its click handler in both states.
        this.updateLayout.setOnClickListener(new WeatherUpdateClickListener(this));
    }

    public WeatherView(Context context, KeyguardCallback intentLauncher) {
        super(context);
        this.context = context;
        this.intentLauncher = intentLauncher;
        // Inflated with this view as root and attached to it, so initViews finds the children
        // directly on this view.
        LayoutInflater.from(context).inflate(R.layout.slide_weather, this, true);
        // Views are cached before the load starts because the load's result step writes into them.
        initViews();
        loadWeatherData();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.slide_weather_title);
        detailView = (TextView) findViewById(R.id.slide_weather_detail);
        noDataView = (TextView) findViewById(R.id.slide_weather_no_data);
        updateButton = (ImageView) findViewById(R.id.slide_weather_update);
        noDataUpdateButton = (ImageView) findViewById(R.id.slide_weather_no_data_update);
        moreButton = (TextView) findViewById(R.id.slide_weather_more);
        updateLayout = (LinearLayout) findViewById(R.id.slide_weather_update_layout);

        weekView1 = (TextView) findViewById(R.id.slide_weather_week1);
        weekView2 = (TextView) findViewById(R.id.slide_weather_week2);
        weekView3 = (TextView) findViewById(R.id.slide_weather_week3);
        weekView4 = (TextView) findViewById(R.id.slide_weather_week4);

        iconView1 = (ImageView) findViewById(R.id.slide_weather_img1);
        iconView2 = (ImageView) findViewById(R.id.slide_weather_img2);
        iconView3 = (ImageView) findViewById(R.id.slide_weather_img3);
        iconView4 = (ImageView) findViewById(R.id.slide_weather_img4);

        tempView1 = (TextView) findViewById(R.id.slide_weather_temp1);
        tempView2 = (TextView) findViewById(R.id.slide_weather_temp2);
        tempView3 = (TextView) findViewById(R.id.slide_weather_temp3);
        tempView4 = (TextView) findViewById(R.id.slide_weather_temp4);

        dayLayout1 = (LinearLayout) findViewById(R.id.slide_weather_1);
        dayLayout2 = (LinearLayout) findViewById(R.id.slide_weather_2);
        dayLayout3 = (LinearLayout) findViewById(R.id.slide_weather_3);
        dayLayout4 = (LinearLayout) findViewById(R.id.slide_weather_4);
    }

    /**
     * Every call starts a new task, and results arrive through showWeatherList.
     */
    public void loadWeatherData() {
        new WeatherDataTask(this).execute(new Void[0]);
    }

    /**
     * Reloads the page; showing the result also stops a spinning update button.
     */
    public void onHidden() {
        loadWeatherData();
    }
}
