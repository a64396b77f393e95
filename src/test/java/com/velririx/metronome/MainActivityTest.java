/*
 * Drives the activity that AppTestCase starts. Drawer rows are built through the adapter and
 * clicked, menu items are run through the toolbar's menu, and billing is faked by swapping in an
 * IabHelper subclass. Effects are checked on the fragment's fields, on the views, and on the
 * engine's AudioTrack, which is read by reflection.
 */
package com.velririx.metronome;

import android.app.AlertDialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.velririx.metronome.billing.IabHelper;
import com.velririx.metronome.billing.IabInventory;
import com.velririx.metronome.billing.IabInventoryListener;
import com.velririx.metronome.billing.IabPurchase;
import com.velririx.metronome.billing.IabResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import velririx.metronome.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 9 to 13: the drawer, presets, options menu, billing and the drawer's title.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestCase {

    /* A store that reports one premium purchase with the given payload: paid, in tests alone. */
    static class PaidIabHelper extends IabHelper {
        /**
         * The payload the fake purchase carries; the tests give either a forged one or
         * developerPayload.
         */
        final String payload;

        PaidIabHelper(String payload) {
            this.payload = payload;
        }

        @Override
        public void startSetup(IabInventoryListener listener) {
            // Calls the listener at once, on the caller's thread, with a success result and one
            // premium purchase in state 0.
            listener.onQueryInventoryFinished(new IabResult(0, "ok"),
                    new IabInventory(new IabPurchase("premium", 0, payload)));
        }
    }

    private ListView drawer() {
        return (ListView) activity.findViewById(R.id.left_drawer);
    }

    private View row(int position) {
        // Passing null for the recycled view asks the adapter to build the row anew, so checks
        // after a click fetch the row again.
        return activity.drawerAdapter.getView(position, null, drawer());
    }

    private Menu menu() {
        // The support action bar is this Toolbar, so its menu holds the options items.
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu();
    }

    private void clickMenu(int id) {
        // Runs the item as a tap would, which reaches onOptionsItemSelected.
        menu().performIdentifierAction(id, 0);
        idle();
    }

    private AlertDialog saveAs(String name) {
        // headerCount is the save row's position, so this opens the name dialog.
        drawer().performItemClick(null, activity.headerCount, activity.headerCount);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        return dialog;
    }

    @Test
    public void drawerSoundOptionsReachTheFragmentAndEngine() throws Exception {
        startPlaying();
        ((SeekBar) row(1).findViewById(R.id.volumebar)).setProgress(50);
        assertEquals(50, metronome.volume);
        // Reaches through the engine's synth field to its AudioTrack, whose left volume shows what
        // setVolume last received.
        Object track = ReflectionHelpers.getField(ReflectionHelpers.getField(metronome.engine, "synth"), "audioTrack");
        // A bar at 50 becomes 50 / 100 = 0.5f on the track.
        assertEquals(0.5f, ReflectionHelpers.<Float>getField(track, "mLeftVolume"), 0f);

        // The first button mutes: the volume drops to 0 and the icon switches to volume-off. A
        // second tap is expected to put the track at 1f.
        row(2).findViewById(R.id.imageButton1).performClick();
        assertEquals(0, metronome.volume);
        assertEquals(0f, ReflectionHelpers.<Float>getField(track, "mLeftVolume"), 0f);
        ImageButton volume = (ImageButton) row(2).findViewById(R.id.imageButton1);
        assertEquals(R.drawable.ic_volume_off_white_36dp, shadowOf(volume.getDrawable()).getCreatedFromResId());
        row(2).findViewById(R.id.imageButton1).performClick();
        assertEquals(1f, ReflectionHelpers.<Float>getField(track, "mLeftVolume"), 0f);

        row(2).findViewById(R.id.imageButton2).performClick();
        assertTrue(metronome.vibrateEnabled);
        // Vibrate on shows at full alpha, while accent off dims its button to 0.35.
        assertEquals(1f, row(2).findViewById(R.id.imageButton2).getAlpha(), 0f);
        row(2).findViewById(R.id.imageButton3).performClick();
        assertFalse(metronome.accentEnabled);
        assertEquals(0.35f, row(2).findViewById(R.id.imageButton3).getAlpha(), 0f);
    }

    @Test
    public void presetsSaveSurviveRestartLoadAndDelete() {
        // Fields are set directly, so the saved preset captures these values.
        metronome.bpm = 150;
        metronome.volume = 60;
        metronome.vibrateEnabled = true;
        metronome.noteDenominator = 8;
        saveAs("Warm up").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // An empty name is expected to add no row. The final count of 7 is five fixed rows plus
        // Warm up and Scales.
        saveAs("").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog dialog = saveAs("Scales");
        ((EditText) shadowOf(dialog).getView()).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(7, activity.drawerAdapter.getCount());

        // A fresh activity reads presets back from the repository, so the same 7 rows prove they
        // were stored.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        metronome = activity.metronomeFragment;
        assertEquals(7, activity.drawerAdapter.getCount());
        assertEquals("Warm up", activity.drawerAdapter.getItemText(5));

        // Moves the note spinner first, so the load below has something to restore.
        metronome.noteSpinner.setSelection(1);
        idle();
        // Row 5 is the first preset, Warm up, so its 150 bpm, denominator 8, volume 60 and vibrate
        // come back.
        drawer().performItemClick(null, 5, 5);
        idle();
        assertEquals(150, metronome.bpm);
        assertEquals(8, metronome.noteDenominator);
        assertEquals("150", text(R.id.bps));
        assertEquals(60, metronome.volume);
        assertTrue(metronome.vibrateEnabled);
        assertEquals(5, activity.selectedIndex);

        AdapterView.OnItemLongClickListener longClick = drawer().getOnItemLongClickListener();
        // The save row's long press is consumed with true, while a preset row returns false so the
        // list goes on to the Delete context menu.
        assertTrue(longClick.onItemLongClick(drawer(), null, activity.headerCount, 0));
        assertFalse(longClick.onItemLongClick(drawer(), null, 5, 5));
        // Stands in for the Delete item, with menu info pointing at row 5.
        RoboMenuItem delete = new RoboMenuItem() {
            @Override
            public android.view.ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, 5, 5);
            }
        };
        activity.onContextItemSelected(delete);
        // Deleting row 5 removes Warm up, so the count drops from 7 to 6 and after a restart
        // Scales moves up to row 5.
        assertEquals(6, activity.drawerAdapter.getCount());
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Scales", activity.drawerAdapter.getItemText(5));
    }

    @Test
    public void optionsMenuCallsTheFragmentSetters() throws Exception {
        // Progress starts checked, so one tap unchecks it and hides the circular bar.
        clickMenu(R.id.action_progress);
        assertEquals(View.GONE, activity.findViewById(R.id.holoCircularProgressBar1).getVisibility());
        assertFalse(menu().findItem(R.id.action_progress).isChecked());
        clickMenu(R.id.action_lights);
        assertFalse(metronome.lightsEnabled);
        clickMenu(R.id.action_sound_3);
        assertEquals(3, metronome.subdivision);

        startPlaying();
        // Subdivision 3 reads index 2 of the frequency tables, which the test expects to hold 2093
        // and 3135.96.
        assertEquals(2093d, ReflectionHelpers.<Double>getField(metronome.engine, "clickFrequency"), 0);
        assertEquals(3135.96, ReflectionHelpers.<Double>getField(metronome.engine, "accentFrequency"), 0);
    }

    @Test
    public void unpaidShowsAdsAndPurchaseFails() {
        // With the stock IabHelper, startup is expected to leave initFailed set, ads showing, and
        // a purchase ending in an error alert.
        assertTrue(MainActivity.initFailed);
        assertFalse(MainActivity.removeAdsHidden);
        assertTrue(menu().findItem(R.id.action_remove_ads).isVisible());
        clickMenu(R.id.action_remove_ads);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("Error purchasing"));
    }

    @Test
    public void onlyAVerifiedPaidPurchaseHidesAds() {
        // A paid purchase with a foreign payload must fail verifyPurchase and leave the ads in
        // place.
        activity.billingHelper = new PaidIabHelper("forged");
        activity.billingHelper.startSetup(activity.connectionListener);
        idle();
        assertFalse(MainActivity.removeAdsHidden);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());

        // Only the payload the activity sent hides the ad view and the Remove-ads item.
        activity.billingHelper = new PaidIabHelper(MainActivity.developerPayload);
        activity.billingHelper.startSetup(activity.connectionListener);
        idle();
        assertTrue(MainActivity.removeAdsHidden);
        assertEquals(View.GONE, activity.findViewById(R.id.ad).getVisibility());
        assertFalse(menu().findItem(R.id.action_remove_ads).isVisible());
    }

    @Test
    public void drawerSwapsTheToolbarTitle() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opening and closing without animation lets a short idle settle the title. The title is
        // expected to read Settings while open and Metronome after closing.
        drawerLayout.openDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Settings", activity.getSupportActionBar().getTitle().toString());
        drawerLayout.closeDrawer(GravityCompat.START, false);
        idle();
        assertEquals("Metronome", activity.getSupportActionBar().getTitle().toString());
    }
}
