/*
 * Launches the main activity from the launcher for each test, offline and with no config, then
 * checks each screen action by what it starts or shows. The actions cover the toolbar title and
 * month picture, the set-wallpaper button with its interstitial rules, and the settings button.
 * They also cover the menu's more-apps, privacy, rate and share items, and the exit dialog.
 * getNextStartedActivity removes each intent as it reads it, so every assertion sees the next
 * started activity in order. Tests switch the network and Constant.adsModel partway through to
 * reach each branch in turn.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static com.cyvetia.calendarlive.Fixtures.app;
import static com.cyvetia.calendarlive.Fixtures.clickDialog;
import static com.cyvetia.calendarlive.Fixtures.config;
import static com.cyvetia.calendarlive.Fixtures.launch;
import static com.cyvetia.calendarlive.Fixtures.network;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.cyvetia.calendarlive.models.AdsModel;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WallpaperMainActivityTest {

    private static final String PLAY = "https://play.google.com/store/apps/details?id=com.cyvetia.calendarlive";
    private static final String SAMSUNG = "http://apps.samsung.com/appquery/appDetail.as?appId=com.cyvetia.calendarlive";

    private ActivityController<WallpaperMainActivity> controller;
    private WallpaperMainActivity main;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        // Constant.adsModel is static and outlives activities, so it is cleared before launch.
        Constant.adsModel = null;
        // The activity launches offline; tests that need the online branches turn the network on
        // afterwards.
        network(false);
        // The cast holds because the launcher entry is WallpaperMainActivity.
        controller = (ActivityController<WallpaperMainActivity>) launch();
        main = controller.get();
    }

    @Test
    public void launcherOpensMainScreenWithTitleAndMonthPicture() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name_title), toolbar.getTitle().toString());
        ImageView picture = main.findViewById(R.id.imgFrame);
        // The picture must come from the current month's entry in monthDrawables, indexed from 0
        // for January, as Calendar.MONTH is.
        assertEquals(ClockWallpaperService.monthDrawables[Calendar.getInstance().get(Calendar.MONTH)],
                shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void setWallpaperClearsAndOpensThePickerWhileTheSpinnerShows() {
        // A 4x4 bitmap marks a wallpaper as present; the shadowed clear() sets it back to null.
        ShadowHostWallpaperManager.current = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ProgressBar spinner = main.findViewById(R.id.progressBar);
        // The spinner is hidden first, so the click can be seen making it visible.
        spinner.setVisibility(View.GONE);

        main.findViewById(R.id.btnSetWallpaper).performClick();

        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertNull(ShadowHostWallpaperManager.current);
        assertPickerStarted();
        // Pausing the activity, as when the picker covers it, hides the spinner again.
        controller.pause();
        assertEquals(View.GONE, spinner.getVisibility());
    }

    @Test
    public void admobInterstitialShowsFirstAndThePickerOpensWhenItCloses() {
        network(true);
        // With an admob config, the interstitial is loaded up front; the idle runs the callbacks
        // of that load.
        Constant.adsModel = config("admob");
        main.loadAdmobInterstitial();
        shadowOf(getMainLooper()).idle();

        main.findViewById(R.id.btnSetWallpaper).performClick();
        // The tap shows the interstitial instead of starting the picker; the picker starts only
        // once the looper has run the ad's close.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(getMainLooper()).idle();
        assertPickerStarted();
    }

    @Test
    public void adsSwitchedOffInTheConfigLeaveTheTapWithoutInterstitials() {
        network(true);
        for (String network : new String[]{"admob", "facebook"}) {
            // Sets status to false in an otherwise complete config. For each network the tap goes
            // straight to the picker, and neither interstitial is ever created, even a second
            // later.
            Constant.adsModel = configWith(network, "\"status\":true", "\"status\":false");
            main.findViewById(R.id.btnSetWallpaper).performClick();
            assertPickerStarted();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(main.admobInterstitial);
            assertNull(main.facebookInterstitial);
        }
    }

    @Test
    public void facebookInterstitialIsLoadedOrShownASecondAfterThePicker() {
        network(true);
        Constant.adsModel = config("facebook");
        main.findViewById(R.id.btnSetWallpaper).performClick();
        assertPickerStarted();
        // Right after the picker starts, no facebook interstitial exists yet.
        assertNull(main.facebookInterstitial);
        // One second after the picker starts, the interstitial has been created and loaded.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        com.facebook.ads.InterstitialAd loaded = main.facebookInterstitial;
        assertTrue(loaded.isAdLoaded());

        main.findViewById(R.id.btnSetWallpaper).performClick();
        assertPickerStarted();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The second tap reuses the loaded ad and shows it, so it is no longer reported as loaded.
        assertSame(loaded, main.facebookInterstitial);
        assertFalse("shown once, so no longer loaded", loaded.isAdLoaded());
    }

    @Test
    public void settingsButtonOpensSettings() {
        main.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moreAppsOpensTheDeveloperLinkOfTheStoreThatIsThere() {
        // Offline, more-apps only shows a toast.
        shadowOf(main).clickMenuItem(R.id.action_moreapp);
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());

        network(true);
        Constant.adsModel = config("admob");
        shadowOf(main).clickMenuItem(R.id.action_moreapp);
        // Online with a config, but no app resolves the developer link, so a toast is shown and
        // nothing starts.
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Removing developer_acc_link from the JSON leaves it null. The tap shows one more toast,
        // counted rather than read, and starts nothing.
        Constant.adsModel = configWith("admob", "\"developer_acc_link\":\"https://play.example/dev\",", "");
        int toasts = ShadowToast.shownToastCount();
        shadowOf(main).clickMenuItem(R.id.action_moreapp);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(main).getNextStartedActivity());

        Constant.adsModel = config("admob");
        // Once an app resolves the developer link, that link is opened.
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.example/dev")));
        shadowOf(main).clickMenuItem(R.id.action_moreapp);
        assertEquals("https://play.example/dev", shadowOf(main).getNextStartedActivity().getDataString());

        // With the Samsung store package installed, its seller link is used instead of
        // developer_acc_link.
        installSamsungStore();
        resolvable(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://SellerDetail/dev")));
        shadowOf(main).clickMenuItem(R.id.action_moreapp);
        assertEquals("samsungapps://SellerDetail/dev", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyPolicyShowsTheConfigLinkOnEveryTap() {
        // Offline, the policy item shows a toast and opens no dialog.
        shadowOf(main).clickMenuItem(R.id.action_policy);
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        network(true);
        Constant.adsModel = config("admob");
        shadowOf(main).clickMenuItem(R.id.action_policy);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The WebView is found by type inside the dialog's window, and the URL it last loaded must
        // be the config's privacy_policy_link.
        WebView page = Fixtures.find(dialog.getWindow().getDecorView(), WebView.class);
        assertEquals("https://policy.example/privacy", ((ShadowWebView) shadowOf(page)).getLastLoadedUrl());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();

        // A second tap shows a new dialog instead of reusing the dismissed one, so two dialogs
        // have been shown in total.
        shadowOf(main).clickMenuItem(R.id.action_policy);
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rateUsOpensTheStorePageOfTheStoreThatIsThere() {
        shadowOf(main).clickMenuItem(R.id.action_rateus);
        // Without a store app installed, the Play details page opens; once the Samsung store
        // package is installed, its app detail page opens instead.
        assertEquals(PLAY, shadowOf(main).getNextStartedActivity().getDataString());
        installSamsungStore();
        shadowOf(main).clickMenuItem(R.id.action_rateus);
        assertEquals(SAMSUNG, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void shareAppSendsTheStoreLinkWhenAnAppTakesIt() {
        shadowOf(main).clickMenuItem(R.id.action_shareapp);
        // With nothing able to take a text/plain ACTION_SEND, sharing shows a toast and starts
        // nothing.
        assertEquals("There is no app availalbe for this task", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        resolvable(new Intent(Intent.ACTION_SEND).setType("text/plain"));
        shadowOf(main).clickMenuItem(R.id.action_shareapp);
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the app name, then a fixed phrase, then the Play link.
        assertEquals(main.getString(R.string.app_name) + " app install from this link " + PLAY,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void backAsksBeforeExit() {
        // The negative button keeps the app open, the neutral button opens the Play page without
        // finishing, and the positive button finishes.
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to exit from app?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        clickDialog(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        clickDialog((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals(PLAY, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        clickDialog((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
    }

    private void assertPickerStarted() {
        Intent picker = shadowOf(main).getNextStartedActivity();
        // The picker intent must name ClockWallpaperService as the live wallpaper component.
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        assertEquals(new ComponentName(main, ClockWallpaperService.class),
                picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    private static AdsModel configWith(String network, String from, String to) {
        // Uses a plain text replace on the JSON, so from must match configJson's text exactly;
        // otherwise the config comes back unchanged.
        return new Gson().fromJson(Fixtures.configJson(network, 0).replace(from, to), AdsModel.class);
    }

    private static void resolvable(Intent intent) {
        // Registers a handler for exactly this intent, so that resolving it finds an app; the
        // package and class names only need to be present.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.handler";
        info.activityInfo.name = "Handler";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private static void installSamsungStore() {
        // Installs the store's package so that checks for its presence succeed.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.sec.android.app.samsungapps";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        shadowOf(app().getPackageManager()).installPackage(store);
    }
}
