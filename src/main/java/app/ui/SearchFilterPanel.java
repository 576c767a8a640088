/*
 * Holds the views and state of a search filter panel, with two static helpers that act on it.
 * requestTagRefresh hands a mode 0 BackgroundTask for the panel to the database manager's
 * runInDatabase. buildTagButtons turns the panel's tags list into one button view per distinct tag
 * inside tagLayout, and wires each button to a mode 0 ClickAction carrying that tag.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.torrefen.R;
import com.torrefen.view.FlowLayout;

import java.util.ArrayList;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.dialogs.AppSettings;
import app.ui.handlers.Dimens;
import app.items.SwipeMenuView;
import app.requests.TaggedHolder;

public final class SearchFilterPanel
{
  public TaggedHolder listener;
  public AppSettings style;

  public RelativeLayout firstRow, secondRow, thirdRow, fourthRow;
  public LinearLayout firstContent, secondContent, thirdContent, fourthContent;
  public TextView countView, footerView, hintView, titleView, labelView;

  public TextView secondTitle;
  public TextView thirdTitle;
  public TextView fourthTitle;

  public Button applyButton;
  public FlowLayout tagLayout;
  public TextView emptyView, minView, maxView;
  public Spinner filterSpinner, sortSpinner;
  public Spinner ratingSpinner;

  public ArrayList tags;
  public long timestamp;
  public int[] dimens;


  public static void requestTagRefresh(final SearchFilterPanel panel, final DatabaseManager session, final AppContext helper)
  {
    // With no database manager, nothing is queued.
    if (session == null) return;

    session.runInDatabase(new BackgroundTask(0, panel, session, helper));
  }


  public static void buildTagButtons(final SearchFilterPanel panel, final Context context, final DatabaseManager session, final AppContext helper)
  {
    if (panel.tagLayout != null)
    {
      // The layout is cleared even when tags is null, which leaves it empty.
      panel.tagLayout.removeAllViews();
      if (panel.tags != null)
      {
        // A tag is skipped when the same string appears later in the list, so the last copy is the
        // one kept. For example, tags [a, b, a] yield buttons b then a.
        for (int ii = 0; ii < panel.tags.size(); ii++)
        {
          String tag = (String)panel.tags.get(ii);
          boolean skip = false;
          for (int j = ii + 1; j < panel.tags.size(); j++)                     // search for duplicates.
          {
            if (((String)panel.tags.get(j)).equals(tag))
            {
              skip = true;
              break;
            }
          }

          if (skip) continue;

          Button button = new Button(context);
          final View lin = new SwipeMenuView(context, tag, false, null, button, helper);
          lin.setBackgroundResource(R.drawable.s_green);
          panel.tagLayout.addView(lin, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
          button.setOnClickListener(new ClickAction(0, panel, context, tag, lin, session, helper));
          // The FlowLayout.LayoutParams cast works only after the wrapper has been added to
          // tagLayout, which is why margins are set last.
          helper.getAppUtils().setMargins((FlowLayout.LayoutParams)lin.getLayoutParams(), 0, 0, Dimens.spacing, Dimens.spacing);
        }
      }
    }
  }
}
