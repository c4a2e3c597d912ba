/*
 * Runs the talker diagnostics screen. Start reads stored preferences and the ringer state, puts a
 * green check on passing items, and shows either a warning or a completion dialog. Every tap on
 * the screen goes through one DiagnoseClickListener, which calls the package-private members here.
 * The completion dialog's Yes leads to a clear-data warning, and that warning's OK wipes the
 * default shared preferences and finishes the activity. A bug report reaches sendMail through
 * mailSender, which appends a device and settings report built from the flags the last check left
 * behind.
 */
package com.pa.caller.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pa.caller.callback.Callback;
import com.pa.caller.core.Settings;
import com.pa.caller.core.VolumeUtil;
import com.pa.caller.lite.R;

public class DiagnoseFragment extends Fragment {
	
	/**
	 * Read by the click listener: while this is false, a TTS tap opens the installer. It starts
	 * true and is reported as TTS Stat.
	 */
	boolean ttsEnabled = true;
	/**
	 * This field, systemSilentMode and talkerEnabled are written by the talker check and read when
	 * building the mail report, so the report reflects the most recent diagnose run.
	 */
	private boolean silentModeEnabled = false;
	private boolean systemSilentMode = false;
	private boolean talkerEnabled = true;
	
	private TextView ttsStatusText;
	private TextView talkerStatusText;
	private TextView callStatusText;
	private TextView smsStatusText;
	private TextView languageText;
	
	/**
	 * The host activity, cast in onAttach. Attaching to an activity that does not implement
	 * Callback throws ClassCastException.
	 */
	Callback navigator;
	
	private View.OnClickListener clickListener = new DiagnoseClickListener(this);
	
	
	/**
	 * Reached from the completion dialog's Yes button. OK clears the settings through
	 * ClearSettingsListener, and Cancel does nothing beyond the dialog's own dismissal.
	 */
	final void showClearDataWarning()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Warning!");
		builder.setMessage(R.string.clear_data_warning);
		builder.setPositiveButton(R.string.ok, new ClearSettingsListener(this));
		builder.setNegativeButton(R.string.cancel, new DismissDialogListener(this));
		
		builder.show();
	}
	
	final void clearSettings()
	{
		// Removes every key and writes synchronously with commit, so the wipe is stored before the
		// caller finishes the activity.
		PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().clear().commit();	
	}
	
	final void openTtsInstall()
	{
		// If the installer cannot be started, for example because no activity handles the action,
		// the exception is caught and a toast is shown instead.
		try
		{
			Intent tts_data = new Intent("android.speech.tts.engine.INSTALL_TTS_DATA");

			startActivity(tts_data);
		}
		catch(Exception ex)
		{
			Toast.makeText(getActivity(), "This feature is not available in your phone", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The body is encoded whole, so "no sound" becomes "no%20sound" and "&", "#", "%" and newlines
	 * stay in it.
	 */
	public void sendMail(String text)
	{
		Intent i = new Intent(Intent.ACTION_SENDTO); 
		// The body is the user's text followed by the diagnostics report, encoded together. The
		// replace therefore only affects spaces in the fixed subject, which is not encoded.
		i.setData(Uri.parse(("mailto:support@mail.example?subject=Caller Name Talker&body="+Uri.encode(text+buildDiagnosticsReport())).replace(" ", "%20")));
		
		// A chooser is shown so the user picks the mail app each time.
		startActivity(Intent.createChooser(i, "Send Mail Using"));
	}
	
	private void showCompleteDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		
		builder.setTitle("Complete!");
		builder.setMessage(R.string.diag_success_msg);
		builder.setPositiveButton(R.string.yes, new ShowClearWarningListener(this));
		builder.setNegativeButton(R.string.no_im_fine, new CloseDialogListener(this));
		
		builder.show();
	}
	
	private boolean loadSilentMode()
	{
		// Stores the result in silentModeEnabled as a side effect, so the report sees the value
		// even though callers only use the return value.
		silentModeEnabled = PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("chkSilentMode", false);
		return silentModeEnabled;
	}
	
	private String buildDiagnosticsReport()
	{
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		String buildStr = "Build : "+Build.VERSION.SDK_INT;
		String manufacturerStr = "Manufacturer : "+Build.MANUFACTURER;
		String deviceStr = "Device : "+Build.PRODUCT;
		String modelStr = "Model : "+Build.MODEL;
		String ttsStatusStr = "TTS Stat : "+ ttsEnabled;
		String silentSystemStr = "System Silent Mode : "+ systemSilentMode;
		String talkerStatusStr = "Talker Status : "+talkerEnabled;
		String silentSettingStr = "Talker Silent Settings : "+silentModeEnabled;
		String smsTalkStr = "SMS Talk Enabled : "+sharedPrefs.getBoolean("chkSMSModeEnabled", true);
		String smsReadStr = "SMS Read Mode : "+sharedPrefs.getBoolean("chkSMSReadEnabled", false);
		String languageStr = "Language : "+sharedPrefs.getString("lang_sel", "");
		String lowerRingtoneStr= "Lower Ringtone : "+Settings.isLowerRingtone(getActivity());
		
		String timeStr = "";
		
		// A missing time key reads as -1, and all four must be present or the sleep time stays
		// blank. For example, 22, 5, 7 and 0 give "22:5 - 7:0", with no zero padding.
		int st_h = sharedPrefs.getInt("start_hour", -1);
		int st_m = sharedPrefs.getInt("start_min", -1);
		int e_h = sharedPrefs.getInt("end_hour", -1);
		int e_m = sharedPrefs.getInt("end_min", -1);
		
		if(st_h != -1 && e_h != -1 && st_m!= -1 && e_m != -1)
		{
			timeStr = st_h+":"+st_m+" - "+e_h+":"+e_m;
		}
		
		timeStr = "Sleep Time : "+timeStr;
		
		String versionStr = "LITE Version :\t"+getString(R.string.version_code);
		
		String newlineStr = "\n";
		// Five leading newlines separate the user's message from the report appended after it.
		String msg ="\n\n\n\n\n";
		
		msg += ttsStatusStr + newlineStr + buildStr+newlineStr+manufacturerStr+newlineStr+deviceStr+newlineStr+modelStr+newlineStr
				+silentSystemStr+newlineStr+
				talkerStatusStr+newlineStr+silentSettingStr+newlineStr+smsTalkStr+newlineStr
				+smsReadStr+newlineStr+languageStr+newlineStr+timeStr+newlineStr+lowerRingtoneStr+newlineStr+versionStr;
		
		return msg;
	}
	
	/**
	 * Given by the click listener to each new bug report dialog as its callback.
	 */
	BugReportCallback mailSender = new DiagnoseMailSender(this);
	
	private void checkTalkerStatus() {
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		// Both flags are reset first so a previous run cannot leak into this one.
		talkerEnabled = true;
		systemSilentMode = false;
				
		// Checks stop at the first problem: a disabled talker, or silent handling turned off while
		// the ringer is silent or vibrate. The completion dialog appears only when neither
		// applies. When the talker is disabled, loadSilentMode is skipped and silentModeEnabled
		// keeps its earlier value.
		if(!sharedPrefs.getBoolean("chkEnableTalker", true))
		{
			Settings.showWarning(getActivity(), "You have disabled Caller Name Talker. Please enable \"Enable Caller Name Talker\"  in Settings page");
			talkerEnabled = false;
		}
		else if(!loadSilentMode())
		{
			if(VolumeUtil.isRingerSilentOrVibrate(getActivity()))
			{
				systemSilentMode = true;
				
				Settings.showWarning(getActivity(), "Your Phone is in Silent mode. Please enable \"Alert Caller name in Silent mode\" settings if you want the caller name talk alert while in Silent mode");
			}
			else
				showCompleteDialog();
		}
		else
		{
			showCompleteDialog();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
						
		return inflater.inflate(R.layout.diagnose, container,false);
		
	}
	
	protected void updateStatusIcons()
	{
		// Below Jelly Bean the talker check and its dialogs are skipped, and the talker flags keep
		// their current values.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			checkTalkerStatus();
		}
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		
		// Items are only ever given the green check here. A failing item keeps whatever drawable
		// it already had.
		if(ttsEnabled)
		{
			ttsStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_green_on), null);
		}
		
		if(talkerEnabled)
			talkerStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_green_on), null);
		
		if(Settings.shouldSpeakCall(getActivity()))
			callStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_green_on), null);
		
		if(Settings.shouldSpeakSms(getActivity()))
			smsStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.check_green_on), null);
		
		languageText.setText(sharedPrefs.getString("lang_sel", ""));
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
		setHasOptionsMenu(true);
	}
		
	@Override
	public void onViewCreated(View view,Bundle state)
	{
		super.onViewCreated(view, state);
		
		view.findViewById(R.id.btnMail).setOnClickListener(clickListener);
		view.findViewById(R.id.btnStartDiagnose).setOnClickListener(clickListener);
		// The TextViews must be bound here before any Start click, because updateStatusIcons
		// writes to them. The talker status text gets the listener, but the listener has no case
		// for its id, so tapping it does nothing.
		ttsStatusText = (TextView) view.findViewById(R.id.txtTTSStatusDiag);
		talkerStatusText = (TextView) view.findViewById(R.id.txtTalkerStatusDiag);
		callStatusText = (TextView) view.findViewById(R.id.txtCallStatusDiag);
		smsStatusText = (TextView) view.findViewById(R.id.txtSMSStatusDiag);
		languageText = (TextView) view.findViewById(R.id.txtLanguageDiag);
		
		ttsStatusText.setOnClickListener(clickListener);
		talkerStatusText.setOnClickListener(clickListener);
		smsStatusText.setOnClickListener(clickListener);
		callStatusText.setOnClickListener(clickListener);
		languageText.setOnClickListener(clickListener);
		view.findViewById(R.id.rlLangDiag).setOnClickListener(clickListener);
			
		// The host may not be an AppCompatActivity or may lack an action bar. Any such failure is
		// ignored and the title stays unchanged.
		try
		{
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_activity_diagnostics);
			((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
		catch(Exception ex)
		{
			
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{	
		// Home pops this fragment off the back stack. Any exception from the pop is swallowed, and
		// the item is still passed on to super.
		if(item.getItemId() == android.R.id.home)
		{
			try
			{
				getFragmentManager().popBackStack();
			}
			catch(Exception ex)
			{}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	
}
