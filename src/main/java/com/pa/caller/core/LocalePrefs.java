/*
 * Stores the chosen speech locale in default shared preferences as language code, country code and
 * display name, and rebuilds a Locale from the two codes.
 */
package com.pa.caller.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Locale;

public class LocalePrefs
{

	public static SharedPreferences getPreferences(Context c){
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
		
	public static void saveLocale(Context c,Locale locale)
	{
		
			getPreferences(c).edit().putString("lang_sel_loc",  locale.getLanguage()).putString("lang_country_loc", locale.getCountry()).putString("lang_sel", locale.getDisplayName()).commit();

	}
	
	public static Locale loadLocale(Context c)
	{
		
			
			// Without a saved locale the codes En and US are used.
			String lang = getPreferences(c).getString("lang_sel_loc", "En");
			String country = getPreferences(c).getString("lang_country_loc", "US");
			return new Locale(lang,country);		
		
		
	}

    public static String getTtsEngineName(Context ctx)
    {
        // Null means no engine name has been saved.
        return getPreferences(ctx).getString("tts_engine_name", null);
    }
}
