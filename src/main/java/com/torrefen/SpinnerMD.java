/*
 * A Spinner whose setSelection(int) also calls the listener held in its public field, so choosing
 * the same position again still reports a selection.
 */
package com.torrefen;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Spinner;

public class SpinnerMD extends Spinner {
	public AdapterView.OnItemSelectedListener itemSelectedListener;
	
	public SpinnerMD(Context context, AttributeSet attrs) {
	    	super(context, attrs);
	    }
	
	public SpinnerMD(Context context, AttributeSet attrs, int defStyle) {
	    	super(context, attrs, defStyle);
	    }
	
	// Also notifies the listener when the same position is selected again
	@Override public final void setSelection(int position) {
	    	super.setSelection(position); 
	        if(this.itemSelectedListener!=null) {
	                // The listener gets a null parent and view and an id of 0, so it may only use
	                // the position.
	                this.itemSelectedListener.onItemSelected(null, null, position, 0L);
	        }
	    }
}
