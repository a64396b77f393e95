/*
 * Hosts the MetronomeFragment and builds the side drawer. The drawer has fixed sound rows, then a
 * save row, then one row per preset loaded from SaveRepository. Taps on drawer rows reach
 * handleDrawerClick. Saves go through addSavedSession and deletes through the context menu. Both
 * keep the saves list and the adapter rows in step through the headerCount offset. Options-menu
 * items call the fragment's setters. Billing setup starts at the end of onCreate and reports back
 * through listener objects that hold this activity. onDestroy releases billing, closes the
 * repository and cancels the fragment's notifications.
 */
package com.velririx.metronome;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.velririx.metronome.billing.IabHelper;
import com.velririx.metronome.billing.IabPurchase;

import velririx.metronome.R;

import java.util.ArrayList;

/**
 * The app's start: hosts the metronome screen under a toolbar, with a drawer for the sound
 * options and the saved presets, and runs the billing that removes ads.
 */
public class MainActivity extends AppCompatActivity {

    /** Set once a verified premium purchase is known; then ads and the Remove-ads item hide. */
    static boolean removeAdsHidden = false;
    /** Set once the billing inventory has been read; ads load only after that. */
    static boolean initFailed = false;

    /**
     * Sent with the purchase flow and expected back in every purchase that verifyPurchase accepts.
     */
    static final String developerPayload = "velririx.metronome.premium";

    /**
     * Disposed and set to null in onDestroy; the tests replace it with their own helper.
     */
    IabHelper billingHelper;
    /**
     * Built with the activity, so the tests can feed it inventory results directly.
     */
    BillingInventoryListener connectionListener = new BillingInventoryListener(this);
    /**
     * Set once onCreateOptionsMenu has stored the menu. Until then menu is null and
     * updateRemoveAdsVisibility would fail.
     */
    boolean menuReady = false;
    MetronomeFragment metronomeFragment;
    DrawerAdapter drawerAdapter;
    LayoutInflater inflater;
    /** Rows highlighted in the drawer: the preset loaded last and the preset saved last. */
    int selectedIndex = -1;
    /**
     * Set by addSavedSession to the row that was just added, which is the last one.
     */
    int savedIndex = -1;
    /** Arms the one-shot vibration that DrawerAdapter gives when vibrate turns on. */
    boolean vibrateFeedbackArmed = false;
    VolumeSeekListener seekBarListener = new VolumeSeekListener(this);
    /** Position of the last fixed drawer row, the save row; presets follow it. */
    int headerCount;
    /**
     * Both titles come from string resources in onCreate, ready for the drawer toggle to switch
     * between.
     */
    String currentTitle;
    String settingsTitle;
    /**
     * Replaced by a new dialog on each tap of the save row.
     */
    AlertDialog saveDialog;

    private Menu menu;
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    /**
     * Opened in onCreate before the presets are read, and closed in onDestroy.
     */
    private SaveRepository saveRepository;
    /** The SaveRecords of the preset rows, in drawer order. */
    private ArrayList saves;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base call must come before setContentView and fragment lookups.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        currentTitle = getString(R.string.app_name);
        settingsTitle = getString(R.string.settings);

        // After a recreation the fragment manager has already restored the fragment into
        // content_frame. Reusing it avoids adding a second copy.
        metronomeFragment = (MetronomeFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        if (metronomeFragment == null) {
            metronomeFragment = new MetronomeFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, metronomeFragment).commit();
        }

        saveRepository = new SaveRepository(this);
        // The repository must be open before getAllSaves reads the stored presets.
        saveRepository.open();
        saves = saveRepository.getAllSaves();

        drawerAdapter = new DrawerAdapter(this);
        drawerAdapter.addHeader(getString(R.string.sound), "");
        drawerAdapter.addVolumeRow(getString(R.string.volume));
        drawerAdapter.addOptionRow(getString(R.string.options));
        drawerAdapter.addHeader(getString(R.string.presets), getString(R.string.presets_hint));
        drawerAdapter.addItem(getString(R.string.save_settings));
        // Taken right after the save row is added, so headerCount is the save row's position. With
        // five fixed rows it is 4, and preset i then sits at row 5 + i.
        headerCount = drawerAdapter.getCount() - 1;
        // saves is a raw ArrayList, so each element is cast to SaveRecord.
        for (Object save : saves) {
            drawerAdapter.addItem(((SaveRecord) save).getName());
        }

        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
        drawerList.setOnItemLongClickListener(new PresetLongClickListener(this));
        // Registering the list is what lets a long press that the long-click listener does not
        // consume open the Delete context menu.
        registerForContextMenu(drawerList);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        DrawerToggleListener drawerToggle = new DrawerToggleListener(this, this, drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        billingHelper = new IabHelper();
        // Setup results arrive later through BillingSetupListener.
        billingHelper.startSetup(new BillingSetupListener(this));
    }

    @Override
    protected void onDestroy() {
        // The helper is disposed before the reference is dropped.
        billingHelper.dispose();
        billingHelper = null;
        saveRepository.close();
        metronomeFragment.cancelNotifications();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Check marks are copied from the fragment, so a recreated menu matches the current
        // settings.
        menu.findItem(R.id.action_progress).setChecked(metronomeFragment.progressVisible);
        menu.findItem(R.id.action_lights).setChecked(metronomeFragment.lightsEnabled);
        // The menu is stored before updateRemoveAdsVisibility, which reads it.
        this.menu = menu;
        menuReady = true;
        updateRemoveAdsVisibility();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_remove_ads:
                // Buys the premium SKU and sends developerPayload with it. The result comes back
                // through BillingPurchaseListener.
                billingHelper.launchPurchaseFlow(this, "premium", 10001,
                        new BillingPurchaseListener(this), developerPayload);
                return true;
            case R.id.action_progress:
                // Checkable menu items do not toggle themselves, so the mark is flipped first and
                // the new state is passed on.
                item.setChecked(!item.isChecked());
                metronomeFragment.setProgressVisible(item.isChecked());
                return true;
            case R.id.action_lights:
                item.setChecked(!item.isChecked());
                metronomeFragment.setLightsEnabled(item.isChecked());
                return true;
            case R.id.action_sound_1:
                // The subdivision 1 to 3 is used by PlaybackTask as index subdivision - 1 into the
                // click and accent frequency tables.
                metronomeFragment.setSubdivision((short) 1);
                return true;
            case R.id.action_sound_2:
                metronomeFragment.setSubdivision((short) 2);
                return true;
            case R.id.action_sound_3:
                metronomeFragment.setSubdivision((short) 3);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void updateRemoveAdsVisibility() {
        // The item shows unless removeAdsHidden is set; menu must already be stored.
        menu.findItem(R.id.action_remove_ads).setVisible(!removeAdsHidden);
    }

    /* Accepts only a purchase that carries the payload this activity sent. */
    boolean verifyPurchase(IabPurchase purchase) {
        // equals is called on the constant, so a purchase with a null payload is rejected rather
        // than throwing.
        return developerPayload.equals(purchase.getDeveloperPayload());
    }

    void showErrorMessage(String message) {
        Log.e("Metronome", message);
        showAlert(message);
    }

    void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message)
                .setNeutralButton(R.string.ok, new NoOpDialogListener(this)).show();
    }

    void setViewAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    /* The save row asks for a name; a preset row loads that preset. */
    void handleDrawerClick(int position) {
        // Only the save row and the rows after it act here; clicks on the fixed sound rows fall
        // through both branches.
        if (position == headerCount) {
            EditText input = new EditText(this);
            // A single line with the Done action lets the keyboard submit the name through
            // SaveNameEditorListener as well as through OK.
            input.setSingleLine();
            input.setImeOptions(EditorInfo.IME_ACTION_DONE);
            input.setOnEditorActionListener(new SaveNameEditorListener(this));
            saveDialog = new AlertDialog.Builder(this).setTitle(R.string.save_settings)
                    .setView(input)
                    .setPositiveButton(R.string.ok, new SaveNameDialogListener(this, input))
                    .setNegativeButton(R.string.cancel, new NoOpDialogListener(this)).create();
            saveDialog.show();
        } else if (position > headerCount) {
            // Example: with headerCount 4, row 5 maps to saves index 5 - 4 - 1 = 0, the first
            // preset.
            SaveRecord save = (SaveRecord) saves.get(position - headerCount - 1);
            metronomeFragment.applySettings(save.getBeats(), save.getNote(), save.getBpm(),
                    save.getSound(), save.getBpm(), save.isVibrate(), save.isDownbeat());
            // Volume is kept as a percentage. Only a playing engine is updated here, at volume /
            // 100, so 60 gives 0.6f. A stopped metronome picks up the volume when PlaybackTask
            // builds the next engine.
            metronomeFragment.volume = (short) save.getVolume();
            if (metronomeFragment.playing) {
                metronomeFragment.engine.setVolume(save.getVolume() / 100f);
            }
            // Highlights the loaded row, redraws the list, then closes the drawer.
            selectedIndex = position;
            drawerAdapter.notifyDataSetChanged();
            drawerLayout.closeDrawer(drawerList);
        }
    }

    /* Stores the current settings as a preset and adds its row. */
    void addSavedSession(String name) {
        MetronomeFragment m = metronomeFragment;
        // insertSave's record and the new row are both appended, so list order keeps matching row
        // order.
        saves.add(saveRepository.insertSave(name, m.bpm, m.beatsPerMeasure, m.noteDenominator,
                m.subdivision, m.volume, m.vibrateEnabled, m.accentEnabled));
        drawerAdapter.addItem(name);
        savedIndex = drawerAdapter.getCount() - 1;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            ContextMenu.ContextMenuInfo menuInfo) {
        // Every row that reaches the context menu offers the single Delete item; which rows get
        // there is up to PresetLongClickListener.
        menu.add(R.string.delete);
    }

    /* Delete, from a long press on a preset row. */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The row maps to a list index by the same offset as a load. Row 5 with headerCount 4
        // removes saves[0], deletes it from the repository, then drops the row.
        int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        saveRepository.deleteSave((SaveRecord) saves.remove(position - headerCount - 1));
        drawerAdapter.removeItem(position);
        return true;
    }
}
