/*
 * Tests the grid editor and two tiles of the home grid for panel-1. toggle is the editor's round
 * trip: long-press the camera tile, click each editor tile whose label matches, then save.
 * HomeGridTest uses toggle too. Hidden tiles end up in the panel's main_section_data preference,
 * which close() deletes after each test so one test's hidden tiles don't carry into the next.
 * shows flattens a view tree with HomePanelTest.texts to check whether a text is on screen.
 */
package com.syvazo.jobs.home;

import static com.syvazo.jobs.home.HomeGridTest.grid;
import static com.syvazo.jobs.home.HomeGridTest.tile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.iget.m4app.R;
import com.syvazo.module.main.view.MainActivity;
import com.syvazo.start.StartHost;
import com.syvazo.util.PreferenceUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home grid's tiles: hiding and showing them (the grid editor), cameras and adding an accessory. */
@RunWith(RobolectricTestRunner.class)
public class HomeTilesTest {

    @BeforeClass
    public static void server() throws Exception {
        HomeHost.panel();
    }

    @After
    public void close() {
        PreferenceUtil.Delete("main_section_data" + "panel-1");
        HomeHost.close();
    }

    /** Long-press a tile, tap the tile named name in the editor, then Done. */
    static void toggle(MainActivity main, String name) {
        // The camera tile's long press opens the editor, whichever tile is then toggled.
        tile(main, main.getString(R.string.ipc_camera)).performLongClick();
        StartHost.settle(500);
        assertTrue(StartHost.describe(main), main.isFragmentInTop("MainSectionEditFragment"));
        RecyclerView editor = main.findViewById(R.id.main_section_edit_view);
        // Only laid-out editor children are searched, so a tile off screen is not toggled, while
        // every matching label is clicked.
        for (int i = 0; i < editor.getChildCount(); i++) {
            TextView label = editor.getChildAt(i).findViewById(R.id.main_section_item_name);
            if (label != null && name.equals(label.getText().toString())) {
                editor.getChildAt(i).findViewById(R.id.main_section_item_background).performClick();
            }
        }
        // Saving closes the editor, and callers then expect MainSectionEditFragment to be gone.
        StartHost.tap(main.findViewById(R.id.common_bar_save));
        StartHost.settle(1000);
    }

    @Test
    public void theGridEditorHidesAndShowsATile() throws Exception {
        MainActivity main = grid();
        String sos = main.getString(R.string.main_section_sos);
        toggle(main, sos);
        assertFalse(main.isCommonFragmentExist("MainSectionEditFragment"));
        assertNull(tile(main, sos));
        // With only SOS hidden, the saved list holds the single id sos.
        assertEquals("[\"sos\"]", PreferenceUtil.Str("main_section_data" + "panel-1"));

        // A second toggle shows the tile again.
        toggle(main, sos);
        assertNotNull(tile(main, sos));
    }

    @Test
    public void theCameraTileOpensCamerasAndTheAddTileOffersToAddAnAccessory() throws Exception {
        MainActivity main = grid();
        tile(main, main.getString(R.string.ipc_camera)).performClick();
        StartHost.settle(1000);
        assertTrue(StartHost.describe(main), main.isFragmentInTop("IPCListFragment"));
        main.onBackPressed();
        StartHost.settle(1000);

        // Before the add tile is clicked the scan-QR option must be absent, so the later check
        // shows that the click brought it.
        assertFalse(shows(main.getWindow().getDecorView(), main.getString(R.string.device_management_add_scanQR)));
        tile(main, main.getString(R.string.device_management_add)).performClick();
        StartHost.settle(1000);
        assertTrue(HomePanelTest.dialog(), shows(main.getWindow().getDecorView(), main.getString(R.string.device_management_add_scanQR)));
    }

    static boolean shows(View v, String text) {
        StringBuilder sb = new StringBuilder();
        HomePanelTest.texts(v, sb);
        // The trailing '|' makes the match end where a TextView's text ends: the text Scan matches
        // Scan| but not Scanner|.
        return sb.toString().contains(text + "|");
    }
}
