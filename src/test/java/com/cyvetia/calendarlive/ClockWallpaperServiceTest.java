/*
 * Drives the ClockWallpaperService engine on the 1080x1920 Bitmap surface of ShadowWallpaperEngine
 * and checks frames by their pixels. The tests cover the month picture and the stored clock face,
 * preference changes showing in the next frame, and no frames being posted while hidden or after
 * the surface is destroyed. The last test checks that Constant.buildMonthGrid lays out every
 * month. setUp stores face 3 in PREF_WALL before the engine is created, so the first frame already
 * uses that face; it then shows the surface and idles the looper.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static com.cyvetia.calendarlive.Fixtures.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ClockWallpaperServiceTest {

    // On a 1080x1920 surface the clock's centre is (810, 530) and its face 432 px wide; this point
    // of the face lies beyond the longest hand.
    private static final int FACE_X = 810;
    /**
     * The point lies 180 px below the centre, inside the face's half-width of 216 px.
     */
    private static final int FACE_Y = 530 + 180;

    private WallpaperService.Engine engine;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app().getSharedPreferences("PREF_WALL", Context.MODE_PRIVATE).edit().putInt("wall_img", 3).commit();
        prefs = PreferenceManager.getDefaultSharedPreferences(app());
        engine = Robolectric.setupService(ClockWallpaperService.class).onCreateEngine();
        ShadowWallpaperEngine.show(engine, 1080, 1920);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void drawsTheMonthPictureAndTheStoredClockFace() {
        assertTrue(ShadowWallpaperEngine.framesPosted > 0);
        Bitmap picture = BitmapFactory.decodeResource(app().getResources(),
                ClockWallpaperService.monthDrawables[Calendar.getInstance().get(Calendar.MONTH)]);
        // Compares the bottom-left corners: surface pixel (0, 1919) against picture pixel (0,
        // height - 1).
        assertEquals(picture.getPixel(0, picture.getHeight() - 1), ShadowWallpaperEngine.surface.getPixel(0, 1919));
        Bitmap face = BitmapFactory.decodeResource(app().getResources(), R.drawable.clock_four);
        // clock_four is the face the test expects for the wall_img 3 stored in setUp.
        assertEquals(face.getPixel(32, 32), ShadowWallpaperEngine.surface.getPixel(FACE_X, FACE_Y));
    }

    @Test
    public void clockSwitchedOffLeavesTheClockOutOfTheNextFrame() {
        // The pixel is read before the change so that the next frame can be compared with it.
        int face = ShadowWallpaperEngine.surface.getPixel(FACE_X, FACE_Y);
        prefs.edit().putBoolean("displayclock", false).commit();
        nextFrame();
        assertNotEquals(face, ShadowWallpaperEngine.surface.getPixel(FACE_X, FACE_Y));
    }

    @Test
    public void secondHandAndFontChangesShowInTheNextFrame() {
        // Counts pure Color.RED pixels inside the face square; the test takes them to be the
        // second hand.
        assertTrue(redPixelsOfTheClock() > 0);
        prefs.edit().putBoolean("displayHandSec", false).commit();
        nextFrame();
        assertEquals(0, redPixelsOfTheClock());

        int[] year = yearPixels();
        // The value is the font's asset path, in the same form that the settings font list stores.
        prefs.edit().putString("font_type_key", "fonts/DejaVuSerif.ttf").commit();
        nextFrame();
        assertFalse(Arrays.equals(year, yearPixels()));
    }

    @Test
    public void noFrameIsDrawnOnceHiddenOrDestroyed() {
        // Once the engine is hidden, a full second of looper time must post no new frames, which
        // shows that no redraw was left scheduled.
        engine.onVisibilityChanged(false);
        int frames = ShadowWallpaperEngine.framesPosted;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, ShadowWallpaperEngine.framesPosted);

        engine.onVisibilityChanged(true);
        nextFrame();
        assertTrue(ShadowWallpaperEngine.framesPosted > frames);
        // Destroying the surface must also stop the drawing, even though the engine is still
        // visible.
        engine.onSurfaceDestroyed(ShadowWallpaperEngine.HOLDER);
        frames = ShadowWallpaperEngine.framesPosted;
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(frames, ShadowWallpaperEngine.framesPosted);
    }

    @Test
    public void monthGridHoldsEachDateOnceFromTheWeekdayOfTheFirst() {
        // Today is moved to the 1st of a month by a zone offset of up to 24 days: there the week
        // of the 1st begins in the month before, which the grid must not take the length of.
        TimeZone zone = TimeZone.getDefault();
        Calendar now = Calendar.getInstance();
        int day = now.get(Calendar.DATE);
        // On the 10th, shiftDays is 1 - 10 = -9, moving back to the 1st. On the 28th of a 30-day
        // month it is 30 - 28 + 1 = 3, moving ahead to the next month's 1st. From the 25th on, the
        // shift is at most 7 days forward.
        int shiftDays = day <= 24 ? 1 - day : now.getActualMaximum(Calendar.DATE) - day + 1;
        // The new zone's offset is the current offset plus the shift at 86,400,000 ms per day.
        // SimpleTimeZone with this constructor has no daylight saving, so the offset stays fixed.
        TimeZone.setDefault(new SimpleTimeZone(zone.getOffset(now.getTimeInMillis()) + shiftDays * 86_400_000, "first"));
        try {
            // Confirms that the shift landed on the 1st before any grid is checked.
            assertEquals(1, Calendar.getInstance().get(Calendar.DATE));
            assertMonthGrids();
        } finally {
            // TimeZone.setDefault is process-wide, so the old zone is restored even when an
            // assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    /**
     * For each month of the current year, builds the expected 7x7 grid and compares it with
     * Constant.buildMonthGrid. Row 0 holds the weekday names from Sunday. Rows 1 to 6 hold the
     * dates, starting at the 1st's weekday column, with empty strings before and after.
     */
    private static void assertMonthGrids() {
        for (int month = 0; month < 12; month++) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, 1);
            calendar.set(Calendar.MONTH, month);
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
            // 0-based column of the 1st.
            int firstColumn = calendar.get(Calendar.DAY_OF_WEEK) - 1;
            String[][] expected = new String[7][];
            expected[0] = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
            for (int y = 1; y < 7; y++) {
                expected[y] = new String[7];
                for (int x = 0; x < 7; x++) {
                    // Example: a month whose 1st is a Wednesday has firstColumn 3. Row 1, column 3
                    // then gives 0 + 3 - 3 + 1 = 1, while row 1, column 0 gives -2 and is left
                    // empty.
                    int date = (y - 1) * 7 + x - firstColumn + 1;
                    expected[y][x] = date >= 1 && date <= days ? String.valueOf(date) : "";
                }
            }
            assertArrayEquals("month " + month, expected, Constant.buildMonthGrid(month));
        }
    }

    private static void nextFrame() {
        // Advances the looper clock by 200 ms; the tests count on at least one redraw happening
        // within that time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static int redPixelsOfTheClock() {
        int red = 0;
        // The loops cover x from 594 to 1025 and y from 314 to 745, the 432 px face square around
        // the centre (810, 530).
        for (int y = 314; y < 746; y++) {
            for (int x = 594; x < 1026; x++) {
                red += ShadowWallpaperEngine.surface.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }

    private static int[] yearPixels() {
        // Reads a 580x140 block starting at (0, 300), row by row with a stride of 580.
        int[] pixels = new int[580 * 140];
        ShadowWallpaperEngine.surface.getPixels(pixels, 0, 580, 0, 300, 580, 140);
        return pixels;
    }
}
