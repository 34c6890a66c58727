/*
 * Gathers the helpers that the Robolectric tests share. They cover the application, launching the
 * manifest's launcher activity, setting connectivity, and building config JSON and parsed
 * AdsModels. They also idle the main looper until a condition holds, click dialog buttons, and
 * find a view by type. All helpers are static and hold no state of their own, but network changes
 * the shadowed ConnectivityManager for the rest of the test.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.cyvetia.calendarlive.models.AdsModel;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.function.BooleanSupplier;

/** What the tests share: the launcher start, the network state, a config, and waiting. */
final class Fixtures {

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity of the launcher entry, as the launcher does. */
    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        // Asks the package manager for the launch intent, so the activity that the manifest marks
        // MAIN/LAUNCHER is started instead of a named class.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup() takes the activity through create, start and resume until visible, and returns
        // the controller so that tests can pause it later.
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
    }

    static void network(boolean on) {
        ConnectivityManager manager = app().getSystemService(ConnectivityManager.class);
        // Wifi is always cleared, so connectivity depends only on the mobile entry: a connected
        // mobile network when on, and none when off.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, on ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The config JSON of the given network and required version, with unit ids named by it. */
    static String configJson(String network, int appVersion) {
        // network goes into add_status and appVersion into app_version unquoted. The unit ids and
        // links are fixed labels that the tests look for in views and intents.
        return "{\"status\":true,\"data\":{\"add_status\":\"" + network + "\","
                + "\"admob_native\":\"admob-native-id\",\"admob_full_screen\":\"admob-full-id\","
                + "\"fb_native\":\"fb-native-id\",\"fb_full_screen\":\"fb-full-id\","
                + "\"privacy_policy_link\":\"https://policy.example/privacy\","
                + "\"samsung_developer_acc_link\":\"samsungapps://SellerDetail/dev\","
                + "\"developer_acc_link\":\"https://play.example/dev\",\"app_version\":" + appVersion + "}}";
    }

    static AdsModel config(String network) {
        // Always uses required version 0, so configs built here differ only in their network.
        return new Gson().fromJson(configJson(network, 0), AdsModel.class);
    }

    /** Runs the main looper until the condition holds, for callbacks that come from other threads. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 250 times with a 20 ms sleep each time, so it gives up after about 5 seconds
        // without failing. The caller's assertions then report the failure.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Idling after each sleep runs any callbacks that other threads posted to the main
            // looper in the meantime.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** Clicks a dialog button and runs the click, which the dialog posts. */
    static void clickDialog(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
