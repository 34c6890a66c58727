/*
 * Runs the main activity against a MockWebServer bound to the host and port of
 * Constant.baseAppAdsUrl, so the real ApiClient reaches it. The tests check what a fetched config
 * does: it is stored in Constant.adsModel, and the chosen network's interstitial and native banner
 * load. A too-new version or an unknown network shows an update dialog, and a failed fetch hides
 * the progress bar. Each test first clears Constant.adsModel and turns the network on, because
 * that static field outlives any activity.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static com.cyvetia.calendarlive.Fixtures.config;
import static com.cyvetia.calendarlive.Fixtures.configJson;
import static com.cyvetia.calendarlive.Fixtures.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The ads config, served on the address that native-lib names, and the ads it selects. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.cyvetia.calendarlive";

    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        Constant.adsModel = null;
        Fixtures.network(true);
        HttpUrl base = HttpUrl.get(Constant.baseAppAdsUrl());
        // The server must listen on exactly the base URL's address, because ApiClient builds its
        // Retrofit on that URL; on any other port the request would go unanswered.
        server.start(InetAddress.getByName(base.host()), base.port());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void fetchedAdmobConfigIsStoredAndItsAdsLoaded() throws Exception {
        WallpaperMainActivity main = startWith(new MockResponse().setBody(configJson("admob", 0)));

        // takeRequest returns the first request the server received, which here is the config
        // fetch.
        assertEquals(main.getPackageName(), server.takeRequest().getRequestUrl().queryParameter("package_name"));
        assertEquals("admob", Constant.adsModel.getDataModel().getAdd_status());
        assertTrue(main.admobInterstitial.isLoaded());
        // The expected headline carries the admob_native id from configJson, which shows that the
        // configured unit id was used.
        assertEquals("Ad admob-native-id", bannerText(main, R.id.ad_headline));
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void fetchedFacebookConfigLoadsItsAds() throws Exception {
        WallpaperMainActivity main = startWith(new MockResponse().setBody(configJson("facebook", 0)));

        assertTrue(main.facebookInterstitial.isAdLoaded());
        assertEquals("Advertiser of fb-native-id", bannerText(main, R.id.native_ad_title));
    }

    @Test
    public void newerRequiredVersionOrUnknownNetworkAsksForAnUpdate() throws Exception {
        // app_version 99 shows the update dialog; its positive button opens the Play page of this
        // package.
        WallpaperMainActivity main = startWith(new MockResponse().setBody(configJson("admob", 99)));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) update.findViewById(android.R.id.message)).getText().toString().contains("update"));
        Fixtures.clickDialog(update, DialogInterface.BUTTON_POSITIVE);
        assertEquals(PLAY, shadowOf(main).getNextStartedActivity().getDataString());

        // This is a second launch within the same test, with add_status "other". The negative
        // button of the update dialog finishes the activity.
        main = startWith(new MockResponse().setBody(configJson("other", 0)));
        update = (AlertDialog) ShadowDialog.getLatestDialog();
        Fixtures.clickDialog(update, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }

    @Test
    public void failedFetchHidesTheSpinner() throws Exception {
        // Shutting the server down before launch makes the fetch fail, so the failure path of the
        // callback is the one that runs.
        server.shutdown();
        // A null response enqueues nothing.
        WallpaperMainActivity main = startWith(null);

        assertNull(Constant.adsModel);
        assertEquals(View.GONE, main.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void settingsScreenRendersTheConfiguredNativeAd() {
        Constant.adsModel = config("admob");
        // Each config is set before its own SettingsActivity is built, and the looper is idled
        // before the banner is read.
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Ad admob-native-id", bannerText(settings, R.id.ad_headline));

        Constant.adsModel = config("facebook");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Advertiser of fb-native-id", bannerText(settings, R.id.native_ad_title));
    }

    @Test
    public void installReferrerAnswerSetsItsFlag() throws Exception {
        startWith(new MockResponse().setBody(configJson("admob", 0)));

        // The flag is read from the PREFERENCE file opened with mode 0, which is MODE_PRIVATE.
        assertTrue(Fixtures.app().getSharedPreferences("PREFERENCE", 0).getBoolean("isLoaded", false));
    }

    /** Starts the main screen from the launcher and waits until its config callback has run. */
    private WallpaperMainActivity startWith(MockResponse response) throws Exception {
        if (response != null) {
            server.enqueue(response);
        }
        WallpaperMainActivity main = (WallpaperMainActivity) Fixtures.launch().get();
        View spinner = main.findViewById(R.id.progressBar);
        // Either condition ends the wait: a stored config on success, or a hidden spinner on
        // failure. Otherwise idleUntil gives up after about five seconds without failing.
        idleUntil(() -> Constant.adsModel != null || spinner.getVisibility() == View.GONE);
        // One more idle runs the work that the callback posted, such as the ad loads.
        shadowOf(getMainLooper()).idle();
        return main;
    }

    private static String bannerText(Activity activity, int id) {
        // The lookup searches only inside linearAdsBanner, so a view with the same id elsewhere in
        // the layout is never read.
        return ((TextView) activity.findViewById(R.id.linearAdsBanner).findViewById(id)).getText().toString();
    }
}
