/*
 * Static helpers shared across the app: current date fields read from the default Calendar and
 * locale, a month-grid builder for the wallpaper's calendar, and checks on intents, network state
 * and installed packages. The static block loads the native library on first use of the class,
 * which baseAppAdsUrl needs. adsModel is shared static state that, when set, can supply the policy
 * link shown by showPrivacyPolicy.
 */
package com.cyvetia.calendarlive;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.cyvetia.calendarlive.models.AdsModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Constant {

    public static AdsModel adsModel;


    static {
        // Runs on the first use of any member, date helpers included; if the library cannot be
        // loaded, System.loadLibrary throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    /**
     * Order matches Calendar.DAY_OF_WEEK, where Sunday is 1, so index 0 is Sunday.
     */
    public static String[] weekdayNames = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    /**
     * Each helper builds a fresh Calendar, so calls made a moment apart around midnight can
     * disagree.
     */
    public static int getDayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DATE);
        return date;
    }

    public static String getWeekdayName() {
        Calendar calendar = Calendar.getInstance();
        // EEEE gives the full weekday name in the default locale, unlike the three-letter names in
        // weekdayNames.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
        String day = simpleDateFormat.format(calendar.getTime());
        return day;
    }

    public static int getYear() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        return year;
    }

    /**
     * Zero-based, January being 0, which matches the monthDrawables and monthColors indexes.
     */
    public static int getMonth() {
        Calendar calendar = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        return month;
    }

    public static String getMonthName() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM");
        String monthName = simpleDateFormat.format(calendar.getTime());
        return monthName;
    }

    /**
     * Row 0 holds the weekday names and rows 1 to 6 hold day numbers or empty strings, in the
     * current year. Before the 1st, each cell stays empty until its column matches the 1st's
     * DAY_OF_WEEK, and later days fill left to right. Example: with the 1st on a Wednesday
     * (DAY_OF_WEEK 4), row 1 is "", "", "", "1", "2", "3", "4".
     */
    public static String[][] buildMonthGrid(int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DATE, 1);

        // Gives 28 to 31, including 29 for February in leap years.
        int dateEnd = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int startDay = 1;
        calendar.set(Calendar.DAY_OF_WEEK, startDay);

        int date = 1;

        String calendarString[][] = new String[7][7];
        calendarString[0][0] = weekdayNames[0];
        calendarString[0][1] = weekdayNames[1];
        calendarString[0][2] = weekdayNames[2];
        calendarString[0][3] = weekdayNames[3];
        calendarString[0][4] = weekdayNames[4];
        calendarString[0][5] = weekdayNames[5];
        calendarString[0][6] = weekdayNames[6];
        for (int y = 1; y < 7; y++)
            for (int x = 0; x < 7; x++) {
                // Cells after the last day become empty strings, so no cell is left null.
                if (date > dateEnd) {
                    calendarString[y][x] = "";
                } else {
                    calendar.set(Calendar.DATE, date);
                    int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
                    if (date == 1) {
                        // x + 1 turns the zero-based column into DAY_OF_WEEK numbering, where
                        // Sunday is 1.
                        if (x + 1 == dayOfWeek) {
                            calendarString[y][x] = date + "";
                            date++;
                        } else {
                            calendarString[y][x] = "";
                        }
                    } else {
                        calendarString[y][x] = date + "";
                        date++;
                    }

                }
            }

        return calendarString;
    }

    /**
     * Implemented in the native library loaded by the static block.
     */
    public static native String baseAppAdsUrl();


    /**
     * Check if intent can be resolved to any activity.
     */
    public static boolean canResolveIntent(Intent intent, Context context) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category, which
        // implicit startActivity calls need.
        List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mdata =  conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Only Wi-Fi and mobile data are checked, and a connection still being set up counts as
        // available.
        boolean isNetworkAvailable = (wifi != null && wifi.isConnectedOrConnecting())
                ||  (mdata != null && mdata.isConnectedOrConnecting());

        Log.d("Network Available ", isNetworkAvailable ? "YES" : "NO");

        return isNetworkAvailable;
    }

    public static boolean isSamsungAppsInstalled(Context context){
        // Returns true on the first package whose name matches case-insensitively, and false
        // otherwise.
        final List<ApplicationInfo> applicationInfoList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for(ApplicationInfo applicationInfo : applicationInfoList){
            if(applicationInfo.packageName.equalsIgnoreCase("com.sec.android.app.samsungapps")){
                return true;
            }
        }
        return false;
    }



    /**
     * Shows a dialog whose WebView loads the bundled asset page, or the link from adsModel when
     * one is present and not empty. The WebViewClient loads followed links inside the same view,
     * and Agree only dismisses the dialog.
     */
    public static void showPrivacyPolicy(Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setTitle("Privacy Policy");

        WebView wv = new WebView(context);

        String url = "file:///android_asset/privacy_policy.html"; // incase html is provided in android assets folder
        if (adsModel != null) {

            if (adsModel.getDataModel() != null && !adsModel.getDataModel().getPrivacy_policy_link().equals("")) {
                url = adsModel.getDataModel().getPrivacy_policy_link();
            }
        }

        wv.loadUrl(url);

        wv.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                view.loadUrl(uri.toString());
                return false;
            }

            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                view.loadUrl(uri);
                return false;
            }
        });

        alertDialog.setView(wv);
        alertDialog.setPositiveButton(
                "Agree",
                new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();

                    }
                });

        alertDialog.show();
    }
}
