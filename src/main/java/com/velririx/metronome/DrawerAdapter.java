/*
 * Backs the settings drawer list with four row kinds: plain entries, headers, an options row with
 * volume, vibrate and downbeat buttons, and a volume slider row. Each row's text sits in the items
 * list, and its kind is recorded by adding its index to one of the SparseArrays when it is added.
 * getItemViewType and getView therefore look rows up by position. getView reads live state from
 * the activity and its metronome fragment. The button and slider listeners change that state and
 * call notifyDataSetChanged, which sends the list back through getView to redraw.
 */
package com.velririx.metronome;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import velririx.metronome.R;

import java.util.ArrayList;

class DrawerAdapter extends BaseAdapter {

    /**
     * Holds every row's text in display order, so its size is the row count.
     */
    private ArrayList items = new ArrayList();
    /**
     * Kind markers keyed by row index; for volume and option rows only the key matters, while the
     * header maps also supply the texts shown.
     */
    private SparseArray volumeRows = new SparseArray();
    private SparseArray optionRows = new SparseArray();
    private SparseArray headerTitles = new SparseArray();
    private SparseArray headerSubtitles = new SparseArray();
    final MainActivity activity;	

    
    public DrawerAdapter(MainActivity activity) {
        super();
        this.activity = activity;
        // The inflater is stored on the activity, so an adapter must be built before getView can
        // inflate any row.
        activity.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only items shrinks; the kind maps still key rows by the index they had when added, so later
     * rows are classed by their new index.
     */
    public void removeItem(int position){
    	items.remove(position);
    	notifyDataSetChanged();
    }
    
    public void addItem(String title) {
        items.add(title);
        notifyDataSetChanged();
    }
    
    public void addHeader (String title, String subtitle) {
        items.add(title);
        // Right after the add the new row's index is size - 1, e.g. the third row added gets key
        // 2.
        headerTitles.put(items.size() - 1, title);
        headerSubtitles.put(items.size() - 1, subtitle);
        notifyDataSetChanged();
    }
    
    public String getItemText(int position) {
        return (String)items.get(position);
    }
    
    public void addVolumeRow(String title) {
        items.add(title);
        volumeRows.put(items.size() - 1, title);
        notifyDataSetChanged();
    }
    
    public void addOptionRow(String title) {
        items.add(title);
        optionRows.put(items.size() - 1, title);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// The maps are checked in this order, so an index found in several takes the first match:
    	// volume 3, header 1, options 2, otherwise plain 0.
    	if (volumeRows.indexOfKey(position) >= 0) {
    		return 3;
    	}else
        if (headerTitles.indexOfKey(position) >= 0) {
            return 1;
        } else if(optionRows.indexOfKey(position) >= 0){
        	return 2;
        } else {
            return 0;
        }
    }
    
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 to 3), since
        // ListView keeps one recycling pool per type.
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        LayoutInflater inflater = activity.inflater;
        int selectedIndex = activity.selectedIndex;
        // New holders on every call; only the options row keeps its holder, as the view tag.
        RowViewHolder drawerHolder = new RowViewHolder();
        OptionsViewHolder optionsHolder = new OptionsViewHolder();
         
        switch (type) {
            case 0:
                // Both the current selection and savedIndex get the highlighted layout.
                if (position != selectedIndex && position != activity.savedIndex) {
                    // Plain, header and volume rows inflate a fresh view on every call and ignore
                    // convertView.
                    convertView = inflater.inflate(R.layout.drawer_list_item, null);
                } else {
                    convertView = inflater.inflate(R.layout.drawer_list_item_selected, null);
                }
 
                drawerHolder.title = (TextView) convertView.findViewById(android.R.id.text1);
                drawerHolder.title.setText((String) items.get(position));
                break;
                
            case 1:
            	// alternative layout
                convertView = inflater.inflate(R.layout.drawer_list_header, null);
                drawerHolder.title = (TextView) convertView.findViewById(R.id.title);
                drawerHolder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);
                
                // An empty title or subtitle hides its TextView; the text is still set below.
                if(((String)headerTitles.get(position)).equals("")){
                	drawerHolder.title.setVisibility(View.GONE);
                }
                
                if(((String)headerSubtitles.get(position)).equals("")){
                	drawerHolder.subtitle.setVisibility(View.GONE);
                }
                
                drawerHolder.title.setText((String)this.headerTitles.get(position));
                drawerHolder.subtitle.setText((String)this.headerSubtitles.get(position));
                
                // Disabled and without a click listener, so headers do not act as clickable rows.
                convertView.setEnabled(false);
                convertView.setOnClickListener(null);
                break;
            case 2:
            	// metronome options layout
            	if(convertView != null)
            		optionsHolder = (OptionsViewHolder) convertView.getTag();
            	else
            	{
            		convertView = inflater.inflate(R.layout.drawer_options, null);
            		optionsHolder.volumeButton = (ImageButton)convertView.findViewById(R.id.imageButton1);
                    optionsHolder.vibrateButton = (ImageButton)convertView.findViewById(R.id.imageButton2);
                    optionsHolder.downbeatButton = (ImageButton)convertView.findViewById(R.id.imageButton3);
                    
                  //Init views
                	
                    if(!activity.metronomeFragment.tickEnabled || activity.metronomeFragment.volume == 0)
                    	optionsHolder.volumeButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
                    
                    if(!activity.metronomeFragment.vibrateEnabled)
                    {
                    	activity.setViewAlpha(optionsHolder.vibrateButton, 0.35f);
                    }
                                       
                    if(!activity.metronomeFragment.accentEnabled)
                    {
                    	activity.setViewAlpha(optionsHolder.downbeatButton, 0.35f);
                    }
                	
                	// Listeners are attached once per inflated options view; later calls only
                	// restyle the buttons.
                	optionsHolder.volumeButton.setOnClickListener(new VolumeButtonListener(this));
                	optionsHolder.vibrateButton.setOnClickListener(new VibrateButtonListener(this));
                    optionsHolder.downbeatButton.setOnClickListener(new DownbeatButtonListener(this));
                    
                	convertView.setTag(optionsHolder);
            	}
            	
                // Drops any animation left on recycled buttons before they are restyled.
                optionsHolder.volumeButton.clearAnimation();
                optionsHolder.vibrateButton.clearAnimation();
                optionsHolder.downbeatButton.clearAnimation();
                
            	// Volume shows as off at 0.75 alpha when ticks are disabled or the volume is 0,
            	// and as on at full alpha otherwise.
            	if(!activity.metronomeFragment.tickEnabled || activity.metronomeFragment.volume == 0)
            	{
            		optionsHolder.volumeButton.setImageResource(R.drawable.ic_volume_off_white_36dp);
            		activity.setViewAlpha(optionsHolder.volumeButton, 0.75f);
             	}
            	else
            	{
            		optionsHolder.volumeButton.setImageResource(R.drawable.ic_volume_up_white_36dp);
            		activity.setViewAlpha(optionsHolder.volumeButton, 1);
            	}
            		
            	if(!activity.metronomeFragment.vibrateEnabled)
            	{
            		activity.setViewAlpha(optionsHolder.vibrateButton, 0.35f);
            		// While vibrate is off the buzz is armed, so the first redraw after it is
            		// switched on vibrates.
            		activity.vibrateFeedbackArmed = true;
            	}
            	else
            	{
            		activity.setViewAlpha(optionsHolder.vibrateButton, 1);
            	
         		    if(activity.vibrateFeedbackArmed)
         		    {
         		    	// Gives a 50 ms buzz once per switch to on; vibrateFeedbackArmed stops repeats on
         		    	// redraws.
         		    	activity.metronomeFragment.vibrator.vibrate(50); 
         		    	activity.vibrateFeedbackArmed = false;
         		    }
            	}
            	
            	// Downbeat, like vibrate, is dimmed to 0.35 when disabled.
            	if(!activity.metronomeFragment.accentEnabled)
            	{
            		activity.setViewAlpha(optionsHolder.downbeatButton, 0.35f);
            	}
            	else
            	{
            		activity.setViewAlpha(optionsHolder.downbeatButton, 1);
            	}
                break;
                
            case 3:
            	// volume layout
                convertView = inflater.inflate(R.layout.drawer_item_volume, null);
                drawerHolder.volumeBar = (SeekBar)convertView.findViewById(R.id.volumebar);
                // The listener is attached before setProgress, so setting the current volume
                // reports it back through the listener, which applies the same value to the engine
                // again.
                drawerHolder.volumeBar.setOnSeekBarChangeListener(activity.seekBarListener);
                // The 0 to 100 range matches the fragment's volume scale; VolumeSeekListener
                // divides by 100 for the engine.
                drawerHolder.volumeBar.setMax(100);
                drawerHolder.volumeBar.setProgress(activity.metronomeFragment.volume);
                // Keeps parent views from taking over drags on the slider.
                drawerHolder.volumeBar.setOnTouchListener(new VolumeBarTouchListener(this));
                break; 
                
                default:
            	break;
        }
        return convertView;
    }
}
