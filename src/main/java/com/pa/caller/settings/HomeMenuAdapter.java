/*
 * Supplies the home grid's tiles. Each title comes from the men_items array, and color and icon
 * come from parallel arrays indexed by position. The final position shows a separate layout. Items
 * carry no data and ids are always 0, so clicks are identified by position alone.
 */
package com.pa.caller.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pa.caller.lite.R;

class HomeMenuAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	private String[] titles;
	final HomeMenuFragment fragment;
	
	/**
	 * Five icons, indexed by position from 0 to 4. The rate tile at position 5 uses none of them.
	 */
	private int iconIds[] = {
			R.drawable.icon_general_settings,
			R.drawable.icon_call_settings,
			R.drawable.icon_sms_settings,
			R.drawable.icon_voice_settings,
			R.drawable.icon_not_working,
			};
	
	/**
	 * Colors are indexed by position too. Only the first five are read, because position 5 uses
	 * its own layout.
	 */
	private int tileColors[] = {
				R.color.tile_blue,
				R.color.tile_red,
				R.color.tile_bright_yellow,
				R.color.tile_purple,
				R.color.tile_green,
				R.color.tile_orange,
			};
	
	public HomeMenuAdapter(final HomeMenuFragment homeMenuFragment,Context ctx)
	{
		super();
		fragment = homeMenuFragment;
		
		inflater = LayoutInflater.from(ctx);
		titles = fragment.getResources().getStringArray(R.array.men_items);
	}
	
	// one extra tile for rating the app
	@Override
	public int getCount() {
		return titles.length + 1;
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View v, ViewGroup parent) {
		
		// Position 5 is hard-coded as the rate tile. Every other position indexes titles,
		// tileColors and iconIds directly. Convert views are ignored and a fresh view is inflated
		// on every call.
		if(pos == 5)
			v = inflater.inflate(R.layout.menu_item_rate_app, parent, false);
		else
		{
			v = inflater.inflate(R.layout.menu_list_item, parent, false);
			
			TextView title = (TextView) v.findViewById(R.id.txtMenuTitle);
			title.setText(titles[pos]);
			
			v.setBackgroundResource(tileColors[pos]);
			v.findViewById(R.id.imgMenuIcon).setBackgroundResource(iconIds[pos]);
		}
		
		return v;
	}
}
