/*
 * Runs the real start path end to end instead of asserting results. An AdsConfigServer on the base
 * URL from Constant answers the config fetch, and the launcher activity is drawn into a Bitmap
 * once the config has arrived. The wallpaper service from the manifest then draws a second of
 * frames on a 1080x1920 surface, and both images are written as PNGs under target/start. The
 * server is stopped in finally, so its port is freed even if a step throws.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import adsconfig.AdsConfigServer;

/**
 * Starts the app under Robolectric as Android does: the Application from the manifest, then the
 * MAIN/LAUNCHER activity, with the ads config served by the stand-in; then the wallpaper service
 * of the manifest on a phone-sized surface. Saves a PNG of each and prints their paths. Run it
 * with the start command of the README.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        AdsConfigServer server = AdsConfigServer.start(Constant.baseAppAdsUrl());
        try {
            Context app = Fixtures.app();
            Activity main = Fixtures.launch().get();
            // Waits up to about 5 s for the config; if it never arrives, the screenshot is still
            // taken.
            Fixtures.idleUntil(() -> Constant.adsModel != null);
            shadowOf(getMainLooper()).idle();
            // The decor view covers the whole window. At 360x640 dp and xhdpi that is 720x1280 px.
            View screen = main.getWindow().getDecorView();
            Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(shot));
            save(shot, "main-screen.png");

            // Looks up the service that this package declares for the wallpaper service action, so
            // the manifest decides which class runs.
            ResolveInfo wallpaper = app.getPackageManager().resolveService(
                    new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName()), 0);
            WallpaperService service = Robolectric.buildService(
                    Class.forName(wallpaper.serviceInfo.name).asSubclass(WallpaperService.class)).create().get();
            WallpaperService.Engine engine = service.onCreateEngine();
            ShadowWallpaperEngine.show(engine, 1080, 1920);
            // One second of looper time lets the engine draw its frames into the surface.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
            save(ShadowWallpaperEngine.surface, "wallpaper.png");
            // Hiding the engine stops its redraw loop before the test ends.
            engine.onVisibilityChanged(false);
        } finally {
            server.stop();
        }
    }

    private static void save(Bitmap bitmap, String name) throws IOException {
        File file = new File("target/start", name);
        // Creates target/start if it is missing. The result of mkdirs is ignored; a failure shows
        // up as the stream's exception instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
