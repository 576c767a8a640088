/*
 * Adds nothing to SpinnerMD; it only supplies the two constructors used when inflating from
 * layouts.
 */
package com.torrefen;

import android.content.Context;
import android.util.AttributeSet;

public class SpinnerMDH extends SpinnerMD {

	public SpinnerMDH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SpinnerMDH(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
