/*
 * Developer settings screen, built from a preference XML, that switches the API server and
 * overrides the reported location. It listens to the default SharedPreferences. A change of the
 * environment key maps the chosen string to server mode 0, 1 or 2. A change of latitude or
 * longitude copies the parsed float into SharedPrefUtil and asks the background service to push
 * the location. The listener is registered in onCreate and removed in onDestroy, and summaries are
 * refreshed on resume and after each change.
 */
package com.telvorix.mars.ui.view.business.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.telvorix.mars.R;
import com.telvorix.mars.data.net.ApiService;
import com.telvorix.mars.service.YohoIntentService;
import com.telvorix.mars.utils.MarsSystemUtil;
import com.telvorix.mars.utils.SharedPrefUtil;

public class DevelopSettingActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener{

    /**
     * A null context is passed straight to the Intent constructor.
     */
    public static Intent getStartUpIntent(@Nullable Context me){
        return new Intent(me, DevelopSettingActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUI();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.develop_preferences);
        // Pairs with the unregister in onDestroy; without it, edits on this screen would not reach
        // ApiService or SharedPrefUtil.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);

        // Fires for every changed key, but only these three keys have effects; any other key just
        // refreshes the summaries.
        if(key.equals("shared_pref_key_evn_setting")) {
            String value = shp.getString("shared_pref_key_evn_setting", "");
            // The stored value is compared to the three environment strings, which must match the
            // entries in develop_preferences. A value that matches none changes neither the mode
            // nor the stored server.
            if (getResources().getString(R.string.develop_evn_0).equals(value)) {
                ApiService.setMode(0);
                SharedPrefUtil.instance(this).putInt("shared_pref_key_current_server",0);
            } else if (getResources().getString(R.string.develop_evn_1).equals(value)) {
                ApiService.setMode(1);
                SharedPrefUtil.instance(this).putInt("shared_pref_key_current_server",1);
            } else if (getResources().getString(R.string.develop_evn_2).equals(value)) {
                ApiService.setMode(2);
                SharedPrefUtil.instance(this).putInt("shared_pref_key_current_server",2);
            }
        }
        else if(key.equals("shared_pref_key_location_lat")) {
            // The preference holds text, so it is parsed with 0 as the fallback argument and then
            // copied as a float into SharedPrefUtil, which is what updateUI displays.
            float lat = MarsSystemUtil.parseToFloat(shp.getString("shared_pref_key_location_lat", ""),0);
            SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lat",lat);
            // Each coordinate change starts its own push, so editing both latitude and longitude
            // starts the service twice.
            reportLocation();
        }
        else if(key.equals("shared_pref_key_location_lon")) {
            float lon = MarsSystemUtil.parseToFloat(shp.getString("shared_pref_key_location_lon", ""),0);
            SharedPrefUtil.instance(this).putFloat("shared_pref_key_location_lon",lon);
            reportLocation();
        }
        updateUI();
    }

    private void updateUI() {
        SharedPreferences shp = PreferenceManager.getDefaultSharedPreferences(this);
        // The environment summary shows the raw preference string, while the location summaries
        // show the float saved in SharedPrefUtil, which defaults to 0 when none is saved.
        Preference shp_key_evn_setting_preference = findPreference("shared_pref_key_evn_setting");
        shp_key_evn_setting_preference.setSummary(shp.getString("shared_pref_key_evn_setting", ""));
        Preference shp_key_location_lon_preference = findPreference("shared_pref_key_location_lon");
        shp_key_location_lon_preference.setSummary(String.valueOf(SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lon", 0)));
        Preference shp_key_location_lat_preference = findPreference("shared_pref_key_location_lat");
        shp_key_location_lat_preference.setSummary(String.valueOf(SharedPrefUtil.instance(this).getFloat("shared_pref_key_location_lat", 0)));
    }

    private void reportLocation() {
        // Starts YohoIntentService with the push_location command and false as its
        // push_location_data extra.
        Intent service = new Intent(this, YohoIntentService.class);
        service.putExtra("command_tag", "push_location");
        service.putExtra("push_location_data", false);
        startService(service);
    }

}
