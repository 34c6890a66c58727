/*
 * Replaces WallpaperManager's clear() under Robolectric with a version that empties the static
 * current field. Tests set that field beforehand, then check whether the activity cleared the
 * wallpaper.
 */
package com.cyvetia.calendarlive;

import android.app.WallpaperManager;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's wallpaper service under Robolectric, in place of Robolectric 4.18.1's own shadow of
 * WallpaperManager, which needs a class of SDK 36 and so fails on SDK 35: it holds the current
 * wallpaper, which clear() removes.
 */
@Implements(WallpaperManager.class)
public class ShadowHostWallpaperManager {

    /**
     * The field is static, so a value persists across tests until something resets it.
     */
    public static Bitmap current;

    @Implementation
    protected void clear() {
        current = null;
    }
}
