/*
 * Runs the app's main screen: a preview of the current month's image, a button that opens the
 * system live-wallpaper picker for ClockWallpaperService, a settings button, an exit dialog and an
 * options menu. When online, onCreate fetches an ad config through Retrofit into the shared
 * Constant.adsModel. That config drives the rest: its add_status picks AdMob or Facebook for the
 * interstitial and native ads, and its app_version can force an update dialog. Interstitials are
 * tied to setting the wallpaper. An AdMob ad runs before the picker and opens it when closed,
 * while a Facebook ad is shown one second after the picker starts. onCreate also starts a one-time
 * install-referrer check.
 */
package com.cyvetia.calendarlive;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.cyvetia.calendarlive.models.AdsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WallpaperMainActivity extends AppCompatActivity {

    Button settingsButton;
    Button setWallpaperButton;
    InterstitialAd facebookInterstitial;
    ImageView imageView;
    com.google.android.gms.ads.InterstitialAd admobInterstitial;
    ProgressBar progressBar;
    Timer timer;
    private AdLoader admobNativeLoader;
    /**
     * Filled by the AdMob loader callback, then read by showNativeAd and released in onDestroy.
     */
    public UnifiedNativeAd unifiedNativeAd;
    /**
     * The Facebook native ad, kept as the base Ad type and cast back to NativeAd in showNativeAd.
     */
    public Ad nativeAd;
    /**
     * Only onAdLoaded acts: it stores the ad and renders it at once. Errors are ignored, so the
     * banner area stays as it was.
     */
    NativeAdListener nativeAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            nativeAd = ad;
            showNativeAd();
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };
    /**
     * Every callback is empty. The Facebook interstitial is never shown from here;
     * setLiveWallpaper polls isAdLoaded instead.
     */
    InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * Yes finishes the activity, the neutral button opens this app's store page, and No only
     * closes the dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to exit from app?");
        builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WallpaperMainActivity.this.finish();
            }
        });
        builder.setNeutralButton("Rate us!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent browserIntent;
                // The Samsung store page is used when that store is installed, otherwise Google
                // Play. Both identify the app by its package name.
                if (Constant.isSamsungAppsInstalled(WallpaperMainActivity.this)) {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.samsung.com/appquery/appDetail.as?appId=" + WallpaperMainActivity.this.getPackageName()));
                } else {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + WallpaperMainActivity.this.getPackageName()));
                }
                WallpaperMainActivity.this.startActivity(browserIntent);
            }
        });
        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.app_name_title));
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        this.progressBar = findViewById(R.id.progressBar);
        this.imageView = findViewById(R.id.imgFrame);
        // Any exception from the month lookup, such as an index outside monthDrawables, is printed
        // and the screen carries on without the image.
        try {
            this.imageView.setImageResource(ClockWallpaperService.monthDrawables[Constant.getMonth()]);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.setWallpaperButton = findViewById(R.id.btnSetWallpaper);
        this.settingsButton = findViewById(R.id.btnSettings);
        this.setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner stays visible until onPause hides it, which happens when the picker
                // or an ad covers this screen.
                WallpaperMainActivity.this.progressBar.setVisibility(View.VISIBLE);
                if (Constant.isNetworkAvailable(WallpaperMainActivity.this)) {
                    // The AdMob path needs a loaded, active config whose add_status is "admob".
                    // Any other case, or an exception below, falls through to open the picker
                    // directly.
                    if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.isStatus() && Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                        try {
                            // If no interstitial is ready, a fresh load starts for the next tap
                            // and the picker opens at once. When one is ready, only the ad is
                            // shown; the listener's onAdClosed() callback in loadAdmobInterstitial opens
                            // the picker afterwards.
                            if (WallpaperMainActivity.this.admobInterstitial == null || !WallpaperMainActivity.this.admobInterstitial.isLoaded()) {
                                WallpaperMainActivity.this.loadAdmobInterstitial();
                                WallpaperMainActivity.this.setLiveWallpaper();
                                return;
                            }
                            WallpaperMainActivity.this.admobInterstitial.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Reached when offline, when the config is missing or not AdMob, or after an ad
                // exception. Facebook ads are handled inside setLiveWallpaper itself.
                WallpaperMainActivity.this.setLiveWallpaper();
            }
        });
        this.settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WallpaperMainActivity.this.startActivity(new Intent(WallpaperMainActivity.this, SettingsActivity.class));
            }
        });
        // Without a network the config is not fetched, so Constant.adsModel keeps whatever it held
        // before and the ad loaders below find nothing to load.
        if (Constant.isNetworkAvailable(this)) {
            loadAdsConfig();
        }
        // Called on every create; the method's own preference flag keeps it from repeating once it
        // has finished.
        checkInstallReferrer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    /**
     * Releases the ad objects this screen created before the activity goes away.
     */
    @Override
    public void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.facebookInterstitial != null) {
            this.facebookInterstitial.destroy();
        }
        if (this.unifiedNativeAd != null) {
            this.unifiedNativeAd.destroy();
        }
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both start empty so that the equals("") test below still works when the config has no
        // links.
        String url = "";
        String developer_link = "";
        switch (item.getItemId()) {
            // The URL is taken only when the config has a Samsung developer link. Example: a
            // config with only a developer link leaves url empty, and the tap does nothing.
            case R.id.action_moreapp:
                if (Constant.isNetworkAvailable(this)) {
                    if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null) {
                        if (Constant.adsModel.getDataModel().getSamsung_developer_acc_link() != null) {
                            url = Constant.adsModel.getDataModel().getSamsung_developer_acc_link();
                            developer_link = Constant.adsModel.getDataModel().getDeveloper_acc_link();
                        }
                    }
                    if (!url.equals("")) {
                        // Without that store app the developer link from the same config is used
                        // instead, or an empty link when the config has none.
                        if (!Constant.isSamsungAppsInstalled(this)) {
                            url = developer_link != null ? developer_link : "";
                        }
                        Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // Checked before starting, so a device with no handler for the link shows
                        // a toast instead of launching.
                        if (Constant.canResolveIntent(in, this)) {
                            startActivity(in);
                            break;
                        } else {
                            Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    } else {
                        break;
                    }
                } else {
                    Toast.makeText(this, "Please connect to internet", Toast.LENGTH_SHORT).show();
                    break;
                }
            // Opens the policy only when online; the link itself is checked inside
            // showPrivacyPolicy.
            case R.id.action_policy:
                if (Constant.isNetworkAvailable(this)) {
                    showPrivacyPolicy();
                    break;
                } else {
                    Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
                    break;
                }
            // Uses the same store choice as the exit dialog's rate button, but starts without
            // checking that the intent resolves.
            case R.id.action_rateus:
                if (Constant.isSamsungAppsInstalled(this)) {
                    developer_link = "http://apps.samsung.com/appquery/appDetail.as?appId=";
                } else {
                    developer_link = "https://play.google.com/store/apps/details?id=";
                }
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(developer_link + getPackageName())));
                break;
            case R.id.action_shareapp:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // The shared text always carries the Google Play link, whichever store is
                // installed.
                intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " app install from this link https://play.google.com/store/apps/details?id=" + getPackageName());
                intent.setType("text/plain");
                if (Constant.canResolveIntent(intent, this)) {
                    startActivity(intent);
                    break;
                } else {
                    Toast.makeText(this, "There is no app availalbe for this task", Toast.LENGTH_SHORT).show();
                    break;
                }
        }
        // Every case breaks out of the switch, so all items return the superclass result after
        // their own action.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the spinner shown by the wallpaper button, so coming back from the picker or an ad
        // does not leave it spinning.
        this.progressBar.setVisibility(View.GONE);
    }

    /**
     * Ads loaders
     */

    private void loadNativeAd() {
        // Requires a network, a loaded config and an active status. add_status then selects the
        // network, and any value other than "admob" or "facebook" loads nothing.
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.isStatus()) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                try {
                    AdLoader.Builder loaderBuilder = new AdLoader.Builder(this, Constant.adsModel.getDataModel().getAdmob_native());
                    loaderBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            WallpaperMainActivity.this.unifiedNativeAd = unifiedNativeAd;
                            WallpaperMainActivity.this.showNativeAd();
                        }
                    });
                    loaderBuilder.withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            super.onAdFailedToLoad(adError);
                        }
                    });
                    this.admobNativeLoader = loaderBuilder.build();
                    // Asks for a single ad. The listener above stores it in unifiedNativeAd and
                    // renders it through showNativeAd.
                    this.admobNativeLoader.loadAds(new AdRequest.Builder().build(), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                try {
                    // Only a local reference is kept here. nativeAdListener copies the ad into the
                    // field when it loads.
                    NativeAd nativeAd = new NativeAd(this, Constant.adsModel.getDataModel().getFb_native());
                    nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(this.nativeAdListener).build());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * A null optional asset is set to View.INVISIBLE rather than GONE, so the layout keeps its
     * space. The ad is attached to the view only after every asset view is filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    /**
     * Ads config
     */
    void loadAdsConfig() {
        // The request is asynchronous, and Retrofit delivers both callbacks on the main thread, so
        // they can touch views directly. The package name selects this app's config.
        ApiClient.getClient().create(AdsConfigService.class).getAdsConfig(getPackageName()).enqueue(new Callback<AdsModel>() {
            @Override
            public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
                AdsModel adsModel = response.body();
                // Replaces any earlier config, even with null, so a response with no body turns
                // the ads off for the whole app.
                Constant.adsModel = adsModel;
                if (adsModel == null || adsModel.getDataModel() == null) {
                    WallpaperMainActivity.this.progressBar.setVisibility(View.GONE);
                    return;
                }
                try {
                    int versionCode = WallpaperMainActivity.this.getPackageManager().getPackageInfo(WallpaperMainActivity.this.getPackageName(), 0).versionCode;
                    // An app_version of 0 sets no minimum. Otherwise the config's version must not
                    // exceed the installed one. Example: config 5 with installed 4 skips to the
                    // update dialog, while installed 5 or higher loads the ads.
                    if (Constant.adsModel.getDataModel().getApp_version() == 0 || Constant.adsModel.getDataModel().getApp_version() <= versionCode) {
                        // When offline or when the status is off, no interstitial is loaded, but
                        // loadNativeAd still runs and applies its own checks.
                        if (Constant.isNetworkAvailable(WallpaperMainActivity.this) && Constant.adsModel.isStatus()) {
                            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                                try {
                                    WallpaperMainActivity.this.loadAdmobInterstitial();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (!Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                                WallpaperMainActivity.this.showUpdateDialog();
                            } else {
                                try {
                                    WallpaperMainActivity.this.loadFacebookInterstitial();
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        WallpaperMainActivity.this.loadNativeAd();
                        WallpaperMainActivity.this.progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Reached only when the config requires a newer version than the one
                    // installed.
                    WallpaperMainActivity.this.showUpdateDialog();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AdsModel> call, Throwable t) {
                // On a network failure only the spinner is hidden, and Constant.adsModel keeps its
                // earlier value.
                WallpaperMainActivity.this.progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads the ad unit from the config, so Constant.adsModel and its data must be non-null before
     * this is called. Each call builds a new ad object.
     */
    void loadFacebookInterstitial() {
        this.facebookInterstitial = new InterstitialAd(this, Constant.adsModel.getDataModel().getFb_full_screen());
        this.facebookInterstitial.loadAd(this.facebookInterstitial.buildLoadAdConfig().withAdListener(this.interstitialAdListener).build());
    }

    /**
     * Each call builds a new interstitial with the unit from the config. Because onAdClosed opens
     * the picker, a shown ad always leads on to the picker once it is dismissed.
     */
    void loadAdmobInterstitial() {
        this.admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        this.admobInterstitial.setAdUnitId(Constant.adsModel.getDataModel().getAdmob_full_screen());
        this.admobInterstitial.loadAd(new AdRequest.Builder().build());
        this.admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                WallpaperMainActivity.this.setLiveWallpaper();
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Both native loaders call this after their ad arrives. The network is picked by the current
     * add_status, and the ad is drawn into linearAdsBanner, replacing whatever was there.
     */
    public void showNativeAd() {
        LinearLayout adContainer = findViewById(R.id.linearAdsBanner);
        if (Constant.isNetworkAvailable(this) && Constant.adsModel != null && Constant.adsModel.getDataModel() != null) {
            if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                // Nothing is drawn until the AdMob loader has stored an ad.
                if (this.unifiedNativeAd != null) {
                    try {
                        View adUnifiedLayout = LayoutInflater.from(this).inflate(R.layout.ad_unified, null);
                        // UnifiedAdViewHolder supplies the UnifiedNativeAdView whose asset views
                        // populateUnifiedNativeAdView fills.
                        populateUnifiedNativeAdView(this.unifiedNativeAd, new UnifiedAdViewHolder(adUnifiedLayout).getAdView());
                        adContainer.removeAllViews();
                        adContainer.addView(adUnifiedLayout);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook") && this.nativeAd != null) {
                try {
                    View adLayout = LayoutInflater.from(this).inflate(R.layout.item_native_ad, null);
                    FacebookAdViewHolder holder = new FacebookAdViewHolder(adLayout);
                    // The inflated layout is wrapped in a NativeAdLayout, which also anchors the
                    // AdOptionsView created below.
                    NativeAdLayout nativeAdLayout = new NativeAdLayout(this);
                    nativeAdLayout.addView(adLayout);
                    NativeAd ad = (NativeAd) this.nativeAd;
                    // Clears any earlier registration before the ad is bound to the new views.
                    ad.unregisterView();
                    MediaView nativeAdIcon = holder.iconView;
                    TextView nativeAdTitle = holder.advertiserText;
                    TextView nativeAdBody = holder.bodyText;
                    Button nativeAdCallToAction = holder.callToActionButton;
                    nativeAdTitle.setText(ad.getAdvertiserName());
                    nativeAdBody.setText(ad.getAdBodyText());
                    nativeAdCallToAction.setText(ad.getAdCallToAction());
                    holder.sponsoredText.setText(ad.getSponsoredTranslation());
                    AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdLayout);
                    LinearLayout adChoicesContainer = holder.adOptionsContainer;
                    // Emptied first so that repeated calls do not stack several options views.
                    adChoicesContainer.removeAllViews();
                    adChoicesContainer.addView(adOptionsView);
                    MediaView nativeAdMedia = holder.mediaView;
                    // Only the call-to-action button and the media view are registered as
                    // clickable; the text views are not.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(nativeAdCallToAction);
                    clickableViews.add(nativeAdMedia);
                    ad.registerViewForInteraction(holder.containerView, nativeAdMedia, nativeAdIcon, clickableViews);
                    adContainer.removeAllViews();
                    adContainer.addView(nativeAdLayout);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on each launch until the "isLoaded" flag is set. OK and FEATURE_NOT_SUPPORTED set the
     * flag; SERVICE_UNAVAILABLE and any other code return without it, so the connection is tried
     * again next launch.
     */
    void checkInstallReferrer() {
        // The flag is kept in the private "PREFERENCE" file under "isLoaded" and is checked only
        // when online.
        if (Constant.isNetworkAvailable(this) && !getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("isLoaded", false)) {
            final InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(this).build();
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Only the answer is needed, so the connection is ended at once.
                    referrerClient.endConnection();
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            Log.d("Install_Reffer", " Connection established");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            Log.d("Install_Reffer", " Connection couldn't be established.");
                            return;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            Log.d("Install_Reffer", " API not available on the current Play Store app.");
                            break;
                        default:
                            return;
                    }
                    // Reached only from the OK and FEATURE_NOT_SUPPORTED cases, which break out of
                    // the switch instead of returning.
                    WallpaperMainActivity.this.getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isLoaded", true).apply();
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });
        }
    }

    /**
     * Wallpaper
     */

    void setLiveWallpaper() {
        try {
            this.progressBar.setVisibility(View.VISIBLE);
            // Clears the current wallpaper, then asks the system picker to preselect
            // ClockWallpaperService. Any failure is printed, and the Facebook step still follows.
            WallpaperManager.getInstance(this).clear();
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(this, ClockWallpaperService.class));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For Facebook, the check runs one second after the picker starts. A ready ad is shown.
        // Otherwise a load begins, so the next tap can show it.
        if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.isStatus() && Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (WallpaperMainActivity.this.facebookInterstitial == null || !WallpaperMainActivity.this.facebookInterstitial.isAdLoaded()) {
                        WallpaperMainActivity.this.loadFacebookInterstitial();
                    } else {
                        WallpaperMainActivity.this.facebookInterstitial.show();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Update app dialog
     */

    void showUpdateDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Update App");
        alertDialogBuilder.setMessage("To enjoy new features of app. You need to update app please kindly update your app!");
        // Not cancelable, and Cancel finishes the activity, so the user can only update or leave.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                WallpaperMainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + WallpaperMainActivity.this.getPackageName())));
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WallpaperMainActivity.this.finish();
            }
        });
        alertDialogBuilder.show();
    }

    /**
     * Policy
     */

    void showPrivacyPolicy() {
        // The config must carry a non-empty privacy link, otherwise the tap does nothing.
        if (Constant.adsModel != null && Constant.adsModel.getDataModel() != null && Constant.adsModel.getDataModel().getPrivacy_policy_link() != null && !Constant.adsModel.getDataModel().getPrivacy_policy_link().equals("")) {
            // Shown on every tap of the policy item.
            if (Constant.isNetworkAvailable(this)) {
                Constant.showPrivacyPolicy(this);
            }
        }
    }
}
