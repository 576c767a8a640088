/*
 * A row header whose child views are public fields; the constructor only calls super, so footer,
 * header, titleView and selectedCountView stay null until assigned. applyTheme and
 * setSelectedCount dereference them directly.
 */
package app.items;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.R;

import app.util.AppUtils;
import app.dialogs.AppContext;

public final class WordHeaderView extends LinearLayout {

	public LinearLayout footer;
	public RelativeLayout header;
	public TextView titleView;
	public TextView selectedCountView;
	
	public int spacing;

	/**
	 * Sets the title color, gives header white2 and this view color_10, so color_10 shows wherever
	 * header does not cover it.
	 */
	public void applyTheme(Context context) {
        int txtColor = AppUtils.getThemedColorValue(context, R.color.color_1);
		
		titleView.setTextColor(txtColor);
		
		int hdrBgColor = context.getResources().getColor(AppUtils.getThemedColorId(R.color.white2));
        header.setBackgroundColor(hdrBgColor);
		
        int ftrBgColor = context.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10));
        setBackgroundColor(ftrBgColor);
        
	}

	public void setSelectedCount(Context context, Integer count, AppContext appContext) {
		// A null count yields the label and ": " with nothing after it, not a zero.
		String countStr = count != null ? appContext.getAppUtils().formatInteger(count) : "";
		selectedCountView.setText(context.getResources().getString(R.string.selected_words) + ": " + countStr);
	}

	public WordHeaderView(Context context) {
		super(context);
	}
	
}
