/*
 * Gives every WallpaperService.Engine one shared SurfaceHolder backed by a static Bitmap:
 * lockCanvas draws into that Bitmap, unlockCanvasAndPost counts frames, and getSurfaceFrame
 * reports its size. Tests call show to create the Bitmap and run the host's creation, resize and
 * visibility callbacks in order, then read the surface pixels and framesPosted. This state is
 * static and shared by all engines, so show resets the counter for each test.
 */
package com.cyvetia.calendarlive;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a live wallpaper under Robolectric: the engine's surface, a Bitmap that the
 * host creates with {@link #show}. Until then lockCanvas returns null, as on a device
 * before the surface exists.
 */
@Implements(className = "android.service.wallpaper.WallpaperService$Engine")
public class ShadowWallpaperEngine {

    public static Bitmap surface;
    public static int framesPosted;

    public static final SurfaceHolder HOLDER = new SurfaceHolder() {
        @Override
        public Canvas lockCanvas() {
            // Each lock makes a new Canvas that draws straight into the Bitmap, so the pixels
            // remain after unlock without any copy.
            return surface == null ? null : new Canvas(surface);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return lockCanvas();
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Only counts the post; the canvas is simply dropped.
            framesPosted++;
        }

        @Override
        public Rect getSurfaceFrame() {
            // Before show it returns an empty rect, which matches the null canvas.
            return surface == null ? new Rect() : new Rect(0, 0, surface.getWidth(), surface.getHeight());
        }

        @Override
        public Surface getSurface() {
            return null;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void addCallback(Callback callback) {
        }

        @Override
        public void removeCallback(Callback callback) {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }
    };

    /** The host's steps once an engine is created: its surface is made, sized, and shown. */
    public static void show(WallpaperService.Engine engine, int width, int height) {
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Reset here so that each test counts only its own frames.
        framesPosted = 0;
        // Same order as on a device: created, then sized, then made visible. Visibility comes last
        // so drawing starts on a surface that already has its size.
        engine.onSurfaceCreated(HOLDER);
        engine.onSurfaceChanged(HOLDER, PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
    }

    @Implementation
    protected SurfaceHolder getSurfaceHolder() {
        return HOLDER;
    }
}
