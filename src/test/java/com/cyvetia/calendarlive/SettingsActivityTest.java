/*
 * Builds SettingsActivity offline on a 1200x800 dp screen. It checks the three-row preference
 * list, the font preview and the list of ten faces, and that each choice is stored where the
 * wallpaper reads it and shown on screen. The tests address list rows by position: rows 0 and 1
 * are the two switches and row 2 is the font list.
 */
package com.cyvetia.calendarlive;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1200dp-h800dp")
public class SettingsActivityTest {

    private SettingsActivity settings;
    private ListView preferences;
    private RecyclerView faces;

    @Before
    public void setUp() {
        Fixtures.network(false);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        preferences = settings.findViewById(android.R.id.list);
        faces = settings.findViewById(R.id.recycler_view);
    }

    @Test
    public void opensWithThePreferencesAndTenFacesMarkedOnTheFirst() {
        // The list has three rows: two switches and the font list.
        assertEquals(3, preferences.getAdapter().getCount());
        // assertSame relies on createFromAsset returning the same cached Typeface for the same
        // asset path, both in the activity and here.
        assertSame(font(settings.getString(R.string.font_default_value)), preview().getTypeface());
        assertEquals(10, faces.getChildCount());
        assertMarkedFace(0);
    }

    @Test
    public void chosenFontIsStoredAndPreviewed() {
        // Row 2 opens the font list's dialog. Item 1 of that dialog stores the DejaVuSerif path
        // asserted below.
        preferences.performItemClick(null, 2, 0);
        android.app.AlertDialog fonts = ShadowAlertDialog.getLatestAlertDialog();
        fonts.getListView().performItemClick(null, 1, 1);
        // The list preference dismisses its dialog through a post on the dialog's view, which
        // Robolectric leaves unattached; the dismiss is done here.
        fonts.dismiss();
        shadowOf(getMainLooper()).idle();

        assertEquals("fonts/DejaVuSerif.ttf", defaultPreferences().getString("font_type_key", null));
        assertSame(font("fonts/DejaVuSerif.ttf"), preview().getTypeface());
    }

    @Test
    public void tappedFaceIsStoredAndMarked() {
        // Clicks the frame of the fifth face, at index 4.
        faces.getChildAt(4).findViewById(R.id.imgFrame).performClick();
        shadowOf(getMainLooper()).idle();

        // The index is stored under wall_img in PREF_WALL, the same entry that
        // ClockWallpaperServiceTest writes for the engine.
        assertEquals(4, settings.getSharedPreferences("PREF_WALL", Context.MODE_PRIVATE).getInt("wall_img", 0));
        assertMarkedFace(4);
    }

    @Test
    public void switchesStoreTheirValuesWhereTheWallpaperReadsThem() {
        // One click on each switch must leave false in the default preferences, where the
        // wallpaper engine reads these keys.
        preferences.performItemClick(null, 0, 0);
        preferences.performItemClick(null, 1, 0);

        assertFalse(defaultPreferences().getBoolean("displayHandSec", true));
        assertFalse(defaultPreferences().getBoolean("displayclock", true));
    }

    private TextView preview() {
        return settings.findViewById(R.id.selectedFontFace);
    }

    private Typeface font(String path) {
        return Typeface.createFromAsset(settings.getAssets(), path);
    }

    private SharedPreferences defaultPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(settings);
    }

    private void assertMarkedFace(int marked) {
        for (int i = 0; i < faces.getChildCount(); i++) {
            View face = faces.getChildAt(i);
            // Only the marked face shows imgSelected; every other face must be GONE, not
            // INVISIBLE.
            assertEquals("face " + i, i == marked ? View.VISIBLE : View.GONE,
                    face.findViewById(R.id.imgSelected).getVisibility());
        }
    }
}
