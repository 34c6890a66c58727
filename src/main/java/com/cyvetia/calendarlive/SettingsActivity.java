/*
 * Shows a preference screen with a horizontal strip of ten clock images, a font preview and one
 * native ad. Tapping a clock stores its index under "wall_img" in the "PREF_WALL" preferences
 * file, then redraws the strip so the selection marker moves. Changing the font preference
 * re-applies the typeface to the preview text. loadAd picks AdMob or Facebook from
 * Constant.adsModel's add_status, and each load callback stores its ad in a field before calling
 * showAd. showAd re-checks the same conditions and places the ad in linearAdsBanner, and onDestroy
 * releases whichever ad fields are set.
 */
package com.cyvetia.calendarlive;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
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

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends PreferenceActivity {

	RecyclerView recyclerView;
	/**
	 * Preview text whose typeface follows the font preference; onCreate sets it before any
	 * preference listener can run.
	 */
	TextView selectedFontView;
	private Preference displayHandSecPreference;
	private Preference displayClockPreference;
	private Preference fontTypePreference;

	/**
	 * One listener shared by the three preferences, dispatching on the key. Returning true lets
	 * the framework store the new value; any other key returns false and the change is rejected.
	 * The two boolean branches only cast the value, so a non-Boolean value would throw
	 * ClassCastException.
	 */
	private Preference.OnPreferenceChangeListener preferenceChangeListener = new Preference.OnPreferenceChangeListener() {
		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			if ("displayHandSec".equals(preference.getKey())) {
				((Boolean) newValue).booleanValue();
				return true;
			} else if ("displayclock".equals(preference.getKey())) {
				((Boolean) newValue).booleanValue();
				return true;
			} else if ("font_type_key".equals(preference.getKey())) {
				// The stored string is used directly as a path inside the app's assets;
				// createFromAsset throws if no such asset exists.
				String font = (String)newValue;
				Typeface tf = Typeface.createFromAsset(getAssets(), font);
				selectedFontView.setTypeface(tf);
				return true;
			}
			return false;
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Preferences must be inflated before the findPreference calls below, which would
		// otherwise return null and make the setOnPreferenceChangeListener calls throw.
		addPreferencesFromResource(R.xml.prefs);

        setContentView(R.layout.ads_layout);
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
		ClockWallpaperAdapter clockWallpaperAdapter = new ClockWallpaperAdapter();
		recyclerView.setAdapter(clockWallpaperAdapter);
		selectedFontView = findViewById(R.id.selectedFontFace);
		displayHandSecPreference = findPreference("displayHandSec");
		displayClockPreference = findPreference("displayclock");
		fontTypePreference = findPreference("font_type_key");
		displayHandSecPreference.setOnPreferenceChangeListener(preferenceChangeListener);
		displayClockPreference.setOnPreferenceChangeListener(preferenceChangeListener);
		fontTypePreference.setOnPreferenceChangeListener(preferenceChangeListener);
		// The change listener fires only on later changes, so the preview's starting typeface
		// comes from the saved value, or from the default string resource when nothing is saved.
		String fontType = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("font_type_key",getResources().getString(R.string.font_default_value));
		Typeface tf = Typeface.createFromAsset(getAssets(), fontType);
		selectedFontView.setTypeface(tf);

		loadAd();
    }

	class ClockWallpaperAdapter extends RecyclerView.Adapter<ClockWallpaperAdapter.ClockViewHolder> {
		/**
		 * All ten images are decoded once, when the adapter is built, and stay in memory for its
		 * lifetime. The array length is the item count, and an item's index is the value stored as
		 * "wall_img".
		 */
		private Bitmap[] bitmaps = new Bitmap[]{
				BitmapFactory.decodeResource(getResources(),R.drawable.clock_one),
				BitmapFactory.decodeResource(getResources(), R.drawable.clock_two),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_three),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_four),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_five),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_six),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_seven),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_eight),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_nine),
		    BitmapFactory.decodeResource(getResources(), R.drawable.clock_ten)};	
		
		
		
		public class ClockViewHolder extends RecyclerView.ViewHolder {
			public ImageView clockImage;
			public ImageView selectedIndicator;

			public ClockViewHolder(View v) {
				super(v);
				clockImage = v.findViewById(R.id.imgFrame);
				selectedIndicator = v.findViewById(R.id.imgSelected);
			}
		}

		@Override
		public int getItemCount() {
			return bitmaps.length;
		}

		@Override
		public void onBindViewHolder(ClockViewHolder holder, final int position) {
			holder.clockImage.setImageBitmap(bitmaps[position]);
			// This is a separate "PREF_WALL" file, not the default preferences used by the
			// preference screen. The default of 0 marks the first clock as selected when nothing
			// has been saved.
			SharedPreferences settings = getSharedPreferences("PREF_WALL", Context.MODE_PRIVATE);
			int current = settings.getInt("wall_img", 0);
			// With a saved value of 3, only the fourth item shows the indicator. The GONE branch
			// matters because recycled holders may still be VISIBLE from an earlier binding.
			if(current == position) {
				holder.selectedIndicator.setVisibility(View.VISIBLE);
			}
			else {
				holder.selectedIndicator.setVisibility(View.GONE);
			}
			holder.clockImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					// position is the final index captured at bind time, which is valid here
					// because the item list never changes.
					SharedPreferences settings = getSharedPreferences("PREF_WALL", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					editor.putInt("wall_img", position);
					// commit writes synchronously, so the new index is stored before the rebinding
					// below reads it back.
					editor.commit();
					// Rebinding every item hides the old indicator and shows the new one, since
					// each bind re-reads "wall_img".
					ClockWallpaperAdapter.this.notifyDataSetChanged();
				}
			});
		}

		@Override
		public ClockViewHolder onCreateViewHolder(ViewGroup parent,
																							int viewType) {
			// attachToRoot is false because RecyclerView adds the item view itself; passing parent
			// still supplies its layout params.
			View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.gls_list_item, parent, false);
			ClockViewHolder vh = new ClockViewHolder(v);
			return vh;
		}
	}

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Both ad fields are set only from load callbacks, then read by showAd and onDestroy.
     */
    private AdLoader adLoader;
    public UnifiedNativeAd unifiedNativeAd;
    public Ad facebookAd;

    /**
     * Called once from onCreate. Nothing loads unless every nested check passes, and any
     * add_status other than "admob" or "facebook" loads no ad.
     */
    private void loadAd() {

        // Load a native ad from the configured network
        if (Constant.isNetworkAvailable(SettingsActivity.this)) {
            if (Constant.adsModel != null) {
                if (Constant.adsModel.getDataModel() != null) {
                    if (Constant.adsModel.isStatus()) {
                        if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                            try {

                                // The AdMob native ad unit id comes from the configured data
                                // model.
                                AdLoader.Builder adBuilder = new AdLoader.Builder(SettingsActivity.this, Constant.adsModel.getDataModel().getAdmob_native());

                                // The loaded ad must be stored before showAd runs, because showAd
                                // returns early while unifiedNativeAd is null.
                                adBuilder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                                    @Override
                                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                                        // Display the ad.
                                        unifiedNativeAd = ad;

                                        showAd();
                                    }
                                });

                                // The failure callback only calls super, so a failed load is not
                                // retried and the banner area keeps its laid-out contents.
                                adLoader = adBuilder.withAdListener(new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(LoadAdError adError) {
                                        super.onAdFailedToLoad(adError);
                                    }
                                }).build();

                                // Requests exactly one native ad.
                                adLoader.loadAds(new AdRequest.Builder().build(), 1);
                            } catch (Exception e) {
                                // Exceptions from building or starting the request are printed and
                                // swallowed, so the screen still works without an ad.
                                e.printStackTrace();
                            }

                        } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {
                            try {
                                // Native Ad
                                NativeAd nativeAd = new NativeAd(SettingsActivity.this, Constant.adsModel.getDataModel().getFb_native());
                                // facebookAdListener receives the result; its onAdLoaded stores
                                // the ad and calls showAd.
                                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(facebookAdListener).build());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the asset views that the holder exposes on adView. Headline, body and call-to-action
     * are set without checks, so the casts assume those views exist with these types. Optional
     * assets that are missing are hidden with INVISIBLE rather than GONE, so their layout space is
     * kept.
     */
    private void populateUnifiedAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        com.google.android.gms.ads.formats.NativeAd.Image icon = nativeAd.getIcon();

        if (icon == null) {
            adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    icon.getDrawable());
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view is filled, and ties the ad to this view.
        adView.setNativeAd(nativeAd);
    }

    // Show Ads
    public void showAd() {

        // showAd runs later than loadAd, from a callback, and re-evaluates every condition. If the
        // network check fails at display time, the loaded ad is not shown.
        LinearLayout nativeAdLayout = findViewById(R.id.linearAdsBanner);

        // Show the loaded ad of the configured network
        if (Constant.isNetworkAvailable(SettingsActivity.this)) {
            if (Constant.adsModel != null) {
                if (Constant.adsModel.getDataModel() != null) {
                    if (Constant.adsModel.isStatus()) {
                        if (Constant.adsModel.getDataModel().getAdd_status().equals("admob")) {
                            if (unifiedNativeAd == null) {
                                return;
                            }
                            try {

                                // Inflated with no parent, so layout params on the XML root are
                                // not applied to this view.
                                @SuppressLint("InflateParams") View adView = LayoutInflater.from(this).inflate(R.layout.ad_unified, null);
                                UnifiedAdViewHolder adViewHolder = new UnifiedAdViewHolder(adView);
                                populateUnifiedAdView(unifiedNativeAd, adViewHolder.getAdView());

                                // Clearing first means a repeated call replaces the banner
                                // contents instead of stacking another ad.
                                nativeAdLayout.removeAllViews();
                                nativeAdLayout.addView(adView);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (Constant.adsModel.getDataModel().getAdd_status().equals("facebook")) {

                            try {

                                // No Facebook ad has loaded yet (or none will), so nothing is
                                // shown.
                                if (facebookAd != null) {

                                    @SuppressLint("InflateParams") View adView = LayoutInflater.from(this).inflate(R.layout.item_native_ad, null);
                                    FacebookAdViewHolder adViewHolder = new FacebookAdViewHolder(adView);

                                    // ////////////////-------Facebook Ads------////////////////
                                    NativeAdLayout nativeAdLayoutFb = new NativeAdLayout(SettingsActivity.this);
                                    // The inflated view is wrapped in a NativeAdLayout, which is
                                    // also passed to AdOptionsView below as its container.
                                    nativeAdLayoutFb.addView(adView);

                                    // The cast assumes facebookAd came from the NativeAd created
                                    // in loadAd.
                                    NativeAd nativeAd = (NativeAd) facebookAd;

                                    // Unregister last ad
                                    nativeAd.unregisterView();

                                    // Setting the Text
                                    adViewHolder.callToActionButton.setText(nativeAd.getAdCallToAction());

                                    MediaView adIcon = adViewHolder.iconView;
                                    MediaView nativeAdMedia = adViewHolder.mediaView;

                                    // Setting the Text
                                    adViewHolder.sponsoredText.setText(nativeAd.getSponsoredTranslation());
                                    adViewHolder.bodyText.setText(nativeAd.getAdBodyText());
                                    adViewHolder.advertiserText.setText(nativeAd.getAdvertiserName());

                                    // Add the AdOptionsView
                                    AdOptionsView adOptionsView = new AdOptionsView(SettingsActivity.this, nativeAd, nativeAdLayoutFb);
                                    // Clearing the container keeps exactly one options view when
                                    // the holder's container is reused.
                                    adViewHolder.adOptionsContainer.removeAllViews();
                                    adViewHolder.adOptionsContainer.addView(adOptionsView);

                                    // Register the CTA button and icon view to listen for clicks.
                                    List<View> clickableViews = new ArrayList<>();
                                    clickableViews.add(adViewHolder.callToActionButton);
                                    clickableViews.add(adIcon);
                                    // The container view is registered with the icon and media
                                    // views, but only the call-to-action button and the icon are
                                    // listed as clickable.
                                    nativeAd.registerViewForInteraction(adViewHolder.containerView, adIcon, nativeAdMedia, clickableViews);
                                    // The banner's previous contents are replaced by the wrapped
                                    // Facebook layout.
                                    nativeAdLayout.removeAllViews();
                                    nativeAdLayout.addView(nativeAdLayoutFb);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    // Facebook Ads
    NativeAdListener facebookAdListener = new NativeAdListener() {
        @Override
        public void onMediaDownloaded(Ad ad) {

        }

        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {

            // The field is set before showAd because showAd reads facebookAd and does nothing
            // while it is null.
            facebookAd = ad;
            showAd();
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Native ad clicked
        }

        @Override
        public void onLoggingImpression(Ad ad) {

        }
    };

    /**
     * Releases whichever ad objects were loaded before calling super. Either field is still null
     * if its network never delivered an ad, and the null checks skip it.
     */
    @Override
    public void onDestroy() {

        // Destroy Admob Ads
        if (unifiedNativeAd != null) {
            unifiedNativeAd.destroy();
        }
        // Destroy facebook ad
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        super.onDestroy();
    }
}
