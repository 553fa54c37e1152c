/*
 * Shows a title-less list of the preset names reported by an Equalizer attached to audio session
 * 0, the global output mix, with the window anchored toward its bottom-left corner. onCreate
 * builds the Equalizer and the adapter, onActivityResult builds both anew, and onDestroy releases
 * the Equalizer held in the field.
 */
package com.draroza.others;

import android.app.ListActivity;
import android.content.Intent;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import quamevan.music.equailzer.R;

import java.util.ArrayList;
import java.util.List;

public class DropDown extends ListActivity {
	 private ArrayAdapter<String> arrayAdapter;
	 private ListView listView;
	 Equalizer equalizer;
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        WindowManager.LayoutParams wmlp = getWindow().getAttributes();

	        // With bottom-left gravity, x and y act as pixel offsets from the left and bottom
	        // edges.
	        wmlp.gravity = Gravity.BOTTOM | Gravity.LEFT;
	        wmlp.x = 100;   //x position
	        wmlp.y = 100;   //y position
	        
	     // Create a new Equalizer component
			equalizer = new Equalizer(0, 0);
			// Enable it
			equalizer.setEnabled(true);
			// Get the number of presets for this equalizer engine
			int numberEQ = equalizer.getNumberOfPresets();
			
			List<String> list = new ArrayList<String>();
			// The index is a short because getPresetName takes one; presets run from 0 to
			// getNumberOfPresets() - 1.
			for(short i = 0; i < numberEQ;++i)
			{
				list.add(equalizer.getPresetName(i));
			}
			// instantiating array adapter
	        arrayAdapter = new ArrayAdapter<String>(this,R.layout.list_item, list);
	        // Each row uses the list_item layout and shows one preset name, in preset order.
	        setListAdapter(arrayAdapter);
	        setContentView(R.layout.dropdown_list);
	 }

	 @Override
	 protected void onDestroy() {
		 super.onDestroy();
		 // Frees the native effect held in the field when the activity ends.
		 equalizer.release();
	 }
	 
	 /**
	  * Repeats the onCreate query with a fresh Equalizer and replaces the adapter, so the list
	  * shows the presets reported at that moment.
	  */
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		 // Create a new Equalizer component
			equalizer = new Equalizer(0, 0);
			// Enable it
			equalizer.setEnabled(true);
			// Get the number of presets for this equalizer engine
			int numberEQ = equalizer.getNumberOfPresets();
			
			List<String> list = new ArrayList<String>();
			for(short i = 0; i < numberEQ;++i)
			{
				list.add(equalizer.getPresetName(i));
			}
			// instantiating array adapter
	        arrayAdapter = new ArrayAdapter<String>(this,R.layout.list_item, list);
	        setListAdapter(arrayAdapter);
	 }
	 
	protected   void onListItemClick(ListView listView, View view, int position,
			  long id) {
			  super.onListItemClick(listView, view, position, id);
			  
			  listView.getItemAtPosition(position).toString();
			 }
}
