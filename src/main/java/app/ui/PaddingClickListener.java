/*
 * Click handler that adjusts the bottom padding of a holder's scroll view, and outside mode 0 also
 * the visibility of its menu bar, according to the expanded flag fixed at construction.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;

public final class PaddingClickListener implements View.OnClickListener
{
  public final ActionOwner holder;
  public final AppContext helper;
  public final boolean expanded;
  public final int mode;


  public PaddingClickListener(ActionOwner holder, boolean expanded, AppContext helper, int mode)
  {
    super();
    this.mode = mode;
    this.holder = holder;
    this.expanded = expanded;
    this.helper = helper;
  }


  @Override
  public void onClick(View view) {
    // Mode 0 only clears the bottom padding when not expanded and leaves pending untouched. Any
    // other mode toggles the bar and then clears pending in both branches.
    switch (mode) {
      case 0:
        if (!expanded)
        {
          helper.getAppUtils();
          ScrollView scrollView = (ScrollView) holder.scrollView;
          scrollView.setPaddingRelative(scrollView.getPaddingLeft(), ((ScrollView) holder.scrollView).getPaddingTop(), ((ScrollView) holder.scrollView).getPaddingRight(), 0);
        }
        break;
      default:
      {
        int j = 0;


        // INVISIBLE hides the bar but keeps its space in the layout, and the scroll view's padding
        // is left unchanged in that case.
        if (!expanded) {
          ((LinearLayout) holder.menuLayout).setVisibility(View.INVISIBLE);
        } else {
          ((LinearLayout) holder.menuLayout).setVisibility(View.VISIBLE);
          // fall back to the default bar height while the bar has not been laid out yet
          j = ((LinearLayout) holder.menuLayout).getHeight() > 0 ? ((LinearLayout) holder.menuLayout).getHeight() : (Dimens.rowHeight + Dimens.endPadding);
          helper.getAppUtils();
          ScrollView scrollView = (ScrollView) holder.scrollView;
          // The bar's height becomes the scroll view's bottom padding, reserving room for the
          // visible bar; left, top and right padding are kept as they were.
          scrollView.setPaddingRelative(scrollView.getPaddingLeft(), ((ScrollView) holder.scrollView).getPaddingTop(), ((ScrollView) holder.scrollView).getPaddingRight(), j);
        }

        holder.pending = false;
      }
    }
  }
}
