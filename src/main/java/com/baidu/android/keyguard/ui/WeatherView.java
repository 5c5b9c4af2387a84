/*
 * Compound view that inflates the weather layout, with a sliding drawer as the left layout beside
 * a right-hand panel, and fills its text and image views from the WeatherInfo that DataManager
 * holds. refreshWeather runs once from the constructor with false, and it can run again to reload
 * the data and reinstall the drawer-close and image click listeners. openLeftLayout and
 * closeLeftLayout animate the drawer from code and notify the ConstellationStateListener, calling
 * onHidden on opening and onShown on closing; restore closes the drawer if it is open.
 */
package com.baidu.android.keyguard.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.baidu.android.keyguard.R;
import com.baidu.android.keyguard.data.DataManager;
import com.baidu.android.keyguard.data.WeatherInfo;
import com.baidu.android.keyguard.utils.LockUtils;
import com.baidu.android.keyguard.utils.StatReporter;

public class WeatherView extends LinearLayout {

    SlidingDrawer drawer;

    View rightLayout;

    private TextView tempArrView;

    private TextView tipsView;

    ImageView updateView;

    private View imageView;

    long lastUpdateTime = 0;

    private TextView cityView;

    private TextView temperatureWindView;

    Animation rotateAnimation;

    private ConstellationStateListener listener;

    private final long animationDuration = 300;

    Context context;

    /**
     * Last WeatherInfo read by refreshWeather; null means there is no data, and openLeftLayout
     * then asks for an update.
     */
    WeatherInfo weatherInfo;

    public WeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        StatReporter.report(WeatherView.class.getSimpleName(), "WeatherView");

        LayoutInflater.from(context).inflate(R.layout.weather_layout, this, true);

        drawer = (SlidingDrawer) findViewById(R.id.weather_left_layout);

        rightLayout = findViewById(R.id.weather_right_layout);

        // Locking the drawer stops the user from dragging it, so it opens and closes only through
        // animateOpen and animateClose.
        drawer.lock();

        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_update_progressbar);

        tempArrView = (TextView) findViewById(R.id.weather_temp_arr);

        updateView = (ImageView) findViewById(R.id.weather_update);

        cityView = (TextView) findViewById(R.id.weather_city);

        temperatureWindView = (TextView) findViewById(R.id.weather_temperature_wind);

        tipsView = (TextView) findViewById(R.id.weather_tips);

        imageView = findViewById(R.id.weather_image);

        // Passing false here means the retry button and the failure text are not shown when no
        // data exists yet at construction.
        refreshWeather(false);
    }

    /**
     * Only a false flag puts up the loading text; the flag is passed on to
     * LockUtils.setWeatherUpdate either way.
     */
    final void setLoading(boolean auto) {
        if (!auto) {
            temperatureWindView.setText(R.string.weather_data_loading);
        }
        LockUtils.setWeatherUpdate(context, auto);
    }

    final void closeLeftLayout() {
        StatReporter.report(WeatherView.class.getSimpleName(), "closeWeatherLeftLayoutView");
        if (listener != null) {
            listener.onShown();
        }
        drawer.animateClose();
        updateView.setVisibility(View.INVISIBLE);
        updateView.clearAnimation();
    }

    final void openLeftLayout() {
        StatReporter.report(WeatherView.class.getSimpleName(), "openWeatherLeftLayoutView");
        if (listener != null) {
            listener.onHidden();
        }
        rightLayout.setBackgroundResource(R.drawable.weather_bg2);
        imageView.clearAnimation();
        drawer.animateOpen();

        if (weatherInfo == null) {
            // Passing true asks for a weather update without replacing the current text with the
            // loading message.
            setLoading(true);
        }
    }

    public void restore() {
        StatReporter.report(WeatherView.class.getSimpleName(), "restoreWeatherView");
        if (drawer.isOpened()) {
            closeLeftLayout();
        }
    }

    public void setListener(ConstellationStateListener listener) {
        this.listener = listener;
    }

    public void refreshWeather(boolean firstRefresh) {
        weatherInfo = DataManager.getInstance(context).getWeather();

        StatReporter.report(WeatherView.class.getSimpleName(), "weatherInfo:" + weatherInfo);

        if (weatherInfo != null) {
            StatReporter.report(WeatherView.class.getSimpleName(), "weatherInfo:" + weatherInfo.toString());
            cityView.setText(weatherInfo.getCity() + context.getResources().getString(R.string.slide_weather_today));

            // With distinct values the text shows a range, e.g. low 12 and high 20 give "12~20" in
            // the long text and "12/20" in the short one, each followed by the centigrade string;
            // equal values show a single temperature.
            if (weatherInfo.getTemperatureHigh() != weatherInfo.getTemperatureLow()) {
                temperatureWindView.setText(weatherInfo.getTemperatureLow() + "~" + weatherInfo.getTemperatureHigh()
                        + context.getResources().getString(R.string.weather_centigrade) + " "
                        + weatherInfo.getWeather());
                tempArrView.setText(weatherInfo.getTemperatureLow() + "/" + weatherInfo.getTemperatureHigh()
                        + context.getResources().getString(R.string.weather_centigrade));
            } else {
                temperatureWindView.setText(weatherInfo.getTemperatureHigh()
                        + context.getResources().getString(R.string.weather_centigrade) + " "
                        + weatherInfo.getWeather());
                tempArrView.setText(weatherInfo.getTemperatureHigh()
                        + context.getResources().getString(R.string.weather_centigrade));
            }
            tipsView.setText(weatherInfo.getWind());

            // Data is present, so the retry button is hidden and any animation on it is stopped.
            updateView.setVisibility(View.INVISIBLE);

            updateView.clearAnimation();

            Drawable weatherStatusDrawable = LockUtils.getWeatherIcon(context, weatherInfo.getStatus());

            imageView.setBackgroundDrawable(weatherStatusDrawable);
        } else {
            tempArrView.setText(R.string.weather_no_data);
            // Only the first refresh that finds no data offers a retry: the update button becomes
            // visible with a click listener, and the failure text is shown.
            if (firstRefresh) {
                updateView.setVisibility(View.VISIBLE);

                updateView.setOnClickListener(new WeatherRetryClickListener(this));

                temperatureWindView.setText(R.string.weather_data_loading_faild);

                tipsView.setText("");
            }

            updateView.clearAnimation();

            // Without data, the city text is cleared and the default weather image is shown,
            // whatever the flag.
            cityView.setText("");

            temperatureWindView.setTag("");

            imageView.setBackgroundResource(R.drawable.weather_default);
        }

        StatReporter.report(WeatherView.class.getSimpleName(), "startAnimation");

        // Both listeners are created anew on every refresh and replace the ones set before.
        drawer.setOnDrawerCloseListener(new WeatherDrawerCloseListener(this));

        imageView.setOnClickListener(new WeatherClickListener(this));
    }
}
