package com.alrinor;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class utile {
    public String findCountry(){

        // The request runs asynchronously, and its callbacks do not change the returned value.
        AndroidNetworking.get("http://ip-api.com/json")
                .setPriority(Priority.HIGH)
                .build()

                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }

                    @Override
                    public void onError(ANError error) {
                    }
                });
        return "";
    }



    public static void leaguestarted(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("LiveSpPref", Context.MODE_PRIVATE).edit();
        try {
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Formatting and then parsing drops the time of day, so dates are compared by calendar
            // day: at 15:30 on 2020-10-28, today equals cutoff. dayFormat uses Locale.US, so the
            // device's digits and calendar don't change the date read back.
            String todayText = dayFormat.format(new Date());
            Date today = dayFormat.parse(todayText);
            Date cutoff = dayFormat.parse("2020-10-28");

            // On the cutoff day itself neither flag is written
            if (today.before(cutoff)) {
                editor.putString("leaguestarted", "nhgi");
                // commit writes before returning.
                editor.commit();
            }
            if (today.after(cutoff)) {
                editor.putString("leaguestarted", "yhangi");
                editor.commit();

            }
        } catch (Exception e) {
            // If parsing fails, the stored flag stays as it was.
            e.printStackTrace();
        }

    }
}
