/*
 * Opens the weather screen and expects three forecast entries for Lyon. It then opens the city
 * picker, filters its two cities by typing, and taps the single remaining row. The screen must
 * then show one forecast for Villeurbanne and save that city under pref_meteo_city in the
 * UserPreferences shared preferences.
 */
package com.talnodor.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talnodor.slyradiotv.MainActivity;
import com.talnodor.slyradiotv.StationRule;
import com.talnodor.slywebradio.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MeteoFragmentTest {
    @Rule public StationRule station = new StationRule();

    /** Job 43: the weather of the station's city, then of the city picked in the city picker. */
    @Test
    public void showsTheForecastOfThePickedCity() {
        MainActivity activity = station.startMain().get();
        MeteoFragment meteo = (MeteoFragment) StationRule.open(activity, R.id.meteoFragment, null);
        StationRule.await("the forecast", () -> meteo.forecastList.getAdapter() != null && meteo.forecastList.getAdapter().getItemCount() == 3);
        assertEquals(true, meteo.cityView.getText().toString().contains("Lyon"));

        meteo.changeCityButton.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView cities = picker.findViewById(R.id.rv_cities);
        StationRule.await("the cities", () -> cities.getAdapter().getItemCount() == 2);
        ((TextView) picker.findViewById(R.id.et_search_city)).setText("villeur");
        // No await here: the count must already have gone from 2 to 1 right after the text is set.
        assertEquals(1, cities.getAdapter().getItemCount());
        // A measure and layout pass binds the picker's rows, so the holder at position 0 exists
        // for the click.
        cities.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        cities.layout(0, 0, 1080, 2000);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        StationRule.await("the other city's forecast", () -> meteo.forecastList.getAdapter().getItemCount() == 1);
        assertEquals(true, meteo.cityView.getText().toString().contains("Villeurbanne"));
        // Mode 0 is MODE_PRIVATE; the saved value shows that the chosen city is kept beyond the
        // screen.
        assertEquals("Villeurbanne", activity.getSharedPreferences("UserPreferences", 0).getString("pref_meteo_city", null));
    }
}
