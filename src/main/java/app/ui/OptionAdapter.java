/*
 * Builds checklist rows for a list. Each row is an ExpandablePanel holding a label taken from a
 * string resource, with a checkbox square at the end whose drawable shows whether that position is
 * checked. The row count comes from items, the label from labelResIds and the check state from
 * checked. All three lists are read at the same position, but they need not be the same length.
 * Every getView call builds a fresh row and ignores the recycled view.
 */
package app.ui;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.torrefen.R;
import com.torrefen.property.AProperty;

import java.util.ArrayList;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.items.ExpandablePanel;
import app.util.AppUtils;

public final class OptionAdapter extends BaseAdapter
{
  /**
   * items only sets the row count; labelResIds holds Integer string resource ids, read by
   * position.
   */
  public ArrayList items, labelResIds;

  /**
   * Holds one Boolean per position; positions past its end are shown unchecked.
   */
  public ArrayList checked;

  /**
   * property serves both as the Context for every new view and as the source of strings and
   * colours.
   */
  public AProperty property;
  public AppContext helper;

  @Override
  public int getCount()
  {
    return items.size();
  }

  @Override
  public Object getItem(int position)
  {
    return null;
  }

  @Override
  public long getItemId(int position)
  {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup group)
  {
    final ArrayList checked = this.checked;
    final AppContext helper = this.helper;
    final ArrayList labelResIds = this.labelResIds;

    String label;

    // positions without a label fall back to the first option
    if (position < 0 || position >= labelResIds.size()) position = 0;
    label = property.getResources().getString(((Integer)labelResIds.get(position)).intValue());

    ExpandablePanel panel = new ExpandablePanel(property);
    panel.expanded = true;

    RelativeLayout layout = new RelativeLayout(property);
    helper.getAppUtils();
    panel.setPaddingRelative(0, 0, 0, Dimens.dividerHeight);
    panel.setMinimumHeight(Dimens.rowHeight);
    helper.getAppUtils();
    layout.setPaddingRelative(Dimens.spacing, 0, Dimens.spacing, 0);

    TextView textView = new TextView(property);
    textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    textView.setTextColor(property.getResources().getColor(R.color.color_1));
    textView.setText(label);
    helper.getAppUtils();
    textView.setPaddingRelative(0, 0, Dimens.textEndPadding, 0);

    panel.panel = new LinearLayout(property); // Checkbox Layout
    panel.panel.setBackgroundResource(R.drawable.ic_menu_checkbox);
    panel.panel.setOrientation(LinearLayout.HORIZONTAL);
    panel.panel.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

    helper.getAppUtils().setTextSizeIfPositive(textView, 15);
    layout.addView(panel.panel, Dimens.checkboxSize, Dimens.checkboxSize);
    layout.addView(textView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    panel.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    // These casts work only after addView, which gives each child RelativeLayout.LayoutParams. The
    // checkbox then sits vertically centred against the end edge, and the label fills the width
    // behind it.
    LayoutParams params = (LayoutParams)panel.panel.getLayoutParams();
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
    panel.panel.setLayoutParams(params);

    params = (LayoutParams)textView.getLayoutParams();
    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    textView.setLayoutParams(params);

    layout.setBackgroundColor(property.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
    panel.setBackgroundColor(property.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
    textView.setTextColor(property.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));

    // For example, with checked = [true, false], position 0 is checked, position 1 is unchecked,
    // and position 3 falls past the list and is unchecked.
    panel.expanded = position < checked.size() ? ((Boolean)checked.get(position)).booleanValue() : false;

    helper.getAppUtils();
    // Checked rows get ic_menu_checkbox_1 and unchecked rows get ic_menu_checkbox, each passed
    // through getThemedDrawableId.
    panel.panel.setBackgroundResource(AppUtils.getThemedDrawableId(panel.expanded ? R.drawable.ic_menu_checkbox_1 : R.drawable.ic_menu_checkbox));


    return panel;
  }
}
