/*
 * Shows the home screen: a grid of menu tiles and a toggle for the talker. Tile clicks pass the
 * grid position straight to the host activity's Callback. The toggle's state lives in
 * talkerEnabled, which TalkerToggleClickListener flips and saves. onResume reloads it from
 * Settings so the toggle matches the stored value.
 */
package com.pa.caller.settings;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ToggleButton;

import com.pa.caller.callback.Callback;
import com.pa.caller.core.Settings;
import com.pa.caller.lite.R;

public class HomeMenuFragment extends Fragment {

	
	private GridView menuGrid;
	/**
	 * The source for the toggle's checked state. It is written by onResume and by the toggle
	 * listener.
	 */
	boolean talkerEnabled;
	ToggleButton talkerToggle;
	
	/**
	 * The host activity, cast in onAttach. A host that does not implement Callback throws
	 * ClassCastException.
	 */
	Callback navigator;
	
	private boolean ready = true;
	private View.OnClickListener toggleClickListener = new TalkerToggleClickListener(this);
	
	public static HomeMenuFragment newInstance() {
		return new HomeMenuFragment();
	}
	
	final void refreshToggle()
	{
		// Used after every change to talkerEnabled, so the button always shows the field's value.
		talkerToggle.setChecked(talkerEnabled);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
						
		return inflater.inflate(R.layout.fragment_home_menu, container,false);
		
	}
	
	@Override
	public void onAttach(Activity act)
	{
		super.onAttach(act);
		navigator = (Callback)act;
		
		
	}
	@Override
	public void onCreate(Bundle savedState)
	{
		super.onCreate(savedState);
		
	}
	
	@Override
	public void onViewCreated(View view,Bundle state)
	{
		super.onViewCreated(view, state);
		
		// The toggle must be bound before onResume calls refreshToggle. This holds because
		// onViewCreated runs first.
		talkerToggle = (ToggleButton) view.findViewById(R.id.toggleTalkerStatus);
		
		talkerToggle.setOnClickListener(toggleClickListener);
		
		menuGrid = (GridView) view.findViewById(R.id.gridViewMenu);
		
		menuGrid.setAdapter(new HomeMenuAdapter(this,getActivity()));
		menuGrid.setOnItemClickListener(new HomeMenuItemClickListener(this));
		
		// Action bar setup is skipped silently when the host has no AppCompat action bar.
		try
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.app_name);
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
		catch(Exception ex)
		{
			
		}
		
		setHasOptionsMenu(true);
	}
	
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The value is re-read on every resume, so a change made elsewhere, such as a settings
		// reset, shows when the user returns.
		talkerEnabled = Settings.isTalkerEnabled(getActivity());
		
		refreshToggle();
	}
	
	
}
