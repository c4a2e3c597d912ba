/*
 * Drop-in Button subclass. Every constructor, whether the view is built in code or inflated from
 * XML with or without a style, calls setCustomTypeFace after the superclass setup.
 */
package com.pa.caller.custom;

import android.content.Context;
import android.util.AttributeSet;

public class Button extends android.widget.Button {

	public Button(Context context) {
		super(context);
		setCustomTypeFace(context);
	}

	public Button(Context context, AttributeSet attrs) {
		super(context, attrs);
		setCustomTypeFace(context);
	}

	public Button(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setCustomTypeFace(context);
	}

	private void setCustomTypeFace(Context ctx) {
	}
}
