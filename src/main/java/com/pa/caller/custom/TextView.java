/*
 * Drop-in TextView subclass. Each of its three constructors, whether used from code or from XML
 * inflation with or without a style, ends by calling setCustomTypeFace with the context.
 */
package com.pa.caller.custom;

import android.content.Context;
import android.util.AttributeSet;

public class TextView extends android.widget.TextView {

	public TextView(Context context) {
		super(context);
		setCustomTypeFace(context);
	}

	public TextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomTypeFace(context);
	}

	public TextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomTypeFace(context);
	}

	private void setCustomTypeFace(Context ctx) {
	}
}
