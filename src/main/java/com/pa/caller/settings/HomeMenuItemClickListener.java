/*
 * Forwards a home grid tap to the host's Callback, using the tile position (0 to 5) as the code.
 */
package com.pa.caller.settings;

import android.view.View;
import android.widget.AdapterView;

class HomeMenuItemClickListener implements AdapterView.OnItemClickListener {
	final HomeMenuFragment fragment;
	
	HomeMenuItemClickListener(final HomeMenuFragment homeMenuFragment) {
		fragment = homeMenuFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int pos, long id) 
	{
		fragment.navigator.onResult(pos);
	}
}
