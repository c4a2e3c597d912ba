/*
 * Stand-in for the preference fragment that the app's own build shipped under the obfuscated
 * name com.a.a.a.a, which no registry serves: a support-library Fragment that shows an
 * android.preference screen. It holds only what the settings screens call.
 * android.preference.PreferenceManager has no public constructor, so its hidden members are
 * reached by reflection.
 */
package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class a extends Fragment {

	private PreferenceManager preferenceManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Constructor<PreferenceManager> constructor = PreferenceManager.class
					.getDeclaredConstructor(Activity.class, int.class);
			constructor.setAccessible(true);
			preferenceManager = constructor.newInstance(getActivity(), 100);
		} catch (Exception e) {
			throw new IllegalStateException("PreferenceManager not reachable", e);
		}
	}

	/**
	 * The manager that holds this fragment's preference screen.
	 */
	public PreferenceManager a() {
		return preferenceManager;
	}

	/**
	 * Inflates the screen, saving its default values, and makes it this fragment's screen.
	 */
	public void addPreferencesFromResource(int preferencesResId) {
		PreferenceScreen screen = (PreferenceScreen) invoke("inflateFromResource",
				new Class[] { Context.class, int.class, PreferenceScreen.class },
				getActivity(), preferencesResId, getPreferenceScreen());
		invoke("setPreferences", new Class[] { PreferenceScreen.class }, screen);
		if (getView() != null) {
			screen.bind((ListView) getView());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(android.R.id.list);
		return list;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		PreferenceScreen screen = getPreferenceScreen();
		if (screen != null) {
			screen.bind((ListView) view);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		invoke("dispatchActivityDestroy", new Class[0]);
	}

	private PreferenceScreen getPreferenceScreen() {
		return (PreferenceScreen) invoke("getPreferenceScreen", new Class[0]);
	}

	private Object invoke(String name, Class<?>[] types, Object... args) {
		try {
			Method method = PreferenceManager.class.getDeclaredMethod(name, types);
			method.setAccessible(true);
			return method.invoke(preferenceManager, args);
		} catch (Exception e) {
			throw new IllegalStateException("PreferenceManager." + name + " failed", e);
		}
	}
}
