/*
 * Lists user accounts in rows. Position 0 is the local user, positions 1 to connectedCount show
 * entries of users, and when localActive is false one final row offers to connect another user.
 * Rows are UserRowHolder views built once and reused, then rebound on every getView call with a
 * title, an optional "active" description, an arrow and a provider icon. The active marker goes to
 * the local row when localActive is false; otherwise it goes to the user whose id equals
 * Dimens.firstSavedId.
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

import java.util.List;

import app.dialogs.AppContext;
import app.ui.handlers.Dimens;
import app.items.QuestionRowView;
import app.model.UserInfo;
import app.util.AppUtils;

public final class UserListAdapter extends BaseAdapter
{
  /**
   * Entries are read as UserInfo and may be null, or fewer than connectedCount; see the fallback
   * in getView.
   */
  public List users;
  public int connectedCount;
  public boolean localActive;

  public AProperty property;
  public AppContext helper;

  @Override
  public int getCount()
  {
    // local user row, one row per connected user, and a connect row unless localActive is set
    return connectedCount + 1 + (localActive ? 0 : 1);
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
    final boolean localActive = this.localActive;
    final List users = this.users;
    final AppContext helper = this.helper;
    final AProperty property = this.property;

    UserRowHolder holder;

    // A new holder is built only when there is no view to reuse; a recycled view is cast to
    // UserRowHolder.
    if (view == null)
    {
      holder = new UserRowHolder(property);
      holder.property = property;

      holder.layout = new RelativeLayout(property); // Layout

      holder.setPadding(0, 0, 0, Dimens.dividerHeight);
      holder.setMinimumHeight(QuestionRowView.ROW_HEIGHT);
      helper.getAppUtils();
      holder.layout.setPaddingRelative(Dimens.spacing, 0, Dimens.endPadding, 0);

      LinearLayout layTxt = new LinearLayout(property); // Text Layout
      layTxt.setOrientation(LinearLayout.VERTICAL);
      layTxt.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      helper.getAppUtils();
      layTxt.setPaddingRelative(0, 0, Dimens.textEndPadding, 0);

      holder.arrowLayout = new LinearLayout(property); // Arrow Layout
      holder.arrowLayout.setOrientation(LinearLayout.HORIZONTAL);
      holder.arrowLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
      holder.arrowLayout.setBackgroundResource(AppUtils.getRtlDrawableId(R.drawable.arrow_to_right));
      // The arrow and icon start hidden. Binding below shows the arrow for every row and shows the
      // icon only when a provider icon is chosen.
      holder.arrowLayout.setVisibility(View.INVISIBLE);

      holder.iconLayout = new LinearLayout(property); // DB Layout
      holder.iconLayout.setOrientation(LinearLayout.HORIZONTAL);
      holder.iconLayout.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
      holder.iconLayout.setVisibility(View.INVISIBLE);

      holder.titleView = new TextView(property);
      holder.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      holder.titleView.setTextColor(property.getResources().getColor(R.color.color_1));

      holder.descriptionView = new TextView(property);
      holder.descriptionView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
      holder.descriptionView.setVisibility(View.GONE);

      layTxt.addView(holder.titleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // Title
      layTxt.addView(holder.descriptionView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT); // Description

      holder.layout.addView(layTxt, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
      holder.layout.addView(holder.arrowLayout, Dimens.arrowSize, Dimens.arrowSize);
      holder.layout.addView(holder.iconLayout, Dimens.iconSize, Dimens.iconSize);

      holder.addView(holder.layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

      RelativeLayout.LayoutParams params = (LayoutParams) holder.arrowLayout.getLayoutParams();
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
      holder.arrowLayout.setLayoutParams(params);

      params = (LayoutParams) holder.iconLayout.getLayoutParams();
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
      // Both icon and arrow align to the parent end; the end margin of iconSize + spacing sets the
      // icon before the arrow.
      helper.getAppUtils().setMargins(params, 0, 0, Dimens.iconSize + Dimens.spacing, 0);
      holder.iconLayout.setLayoutParams(params);

      params = (LayoutParams) layTxt.getLayoutParams();
      params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
      params.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
      helper.getAppUtils().setMargins(params, 0, 0, Dimens.textEndMargin, 0);
      layTxt.setLayoutParams(params);

      helper.getAppUtils().setTextSizeIfPositive(holder.titleView, 15);

      holder.refresh();

    } else
    {
      holder = (UserRowHolder)view;
    }

    // These stay null when the row has no user to show, for example when users is null or empty.
    // That leaves an empty title, no description and no icon.
    String title = null, description = null;
    Integer dbId = null;

    // Example with connectedCount 2 and localActive false: getCount is 4, position 0 is the local
    // row, positions 1 and 2 are users 0 and 1, and position 3 is the connect row. With
    // localActive true the count is 3, so the connect branch is never reached.
    if (position == 0)
    {
      title = property.getResources().getString(R.string.local_user);
      if (!localActive) description = property.getResources().getString(R.string.active);

    } else if (position > connectedCount)
    {
      title = property.getResources().getString(R.string.connect_user);

    } else if (users != null && users.size() > 0)
    {
      // Positions past the end of users fall back to the first user, so a connectedCount larger
      // than the list repeats entry 0 rather than failing.
      int i = Math.max(position - 1, 0);
      if (i >= users.size()) i = 0;

      UserInfo ui = (UserInfo)users.get(i);
      if (ui != null)
      {
        if (localActive && Dimens.firstSavedId.equals(ui.id)) description = property.getResources().getString(R.string.active);
        // The subtitle is the first of subtitle, altSubtitle and fallbackSubtitle that is non-null
        // after trimToNull.
        String test = helper.getAppUtils().trimToNull(ui.subtitle);
        if (test == null) test = helper.getAppUtils().trimToNull(ui.altSubtitle);
        if (test == null) test = helper.getAppUtils().trimToNull(ui.fallbackSubtitle);

        String part = helper.getAppUtils().trimToNull(ui.name);
        if (part == null) part = "";

        // A non-empty name gets ", " before the subtitle is added, while an empty name leaves only
        // the subtitle. For example, name "Ann" and subtitle "Paris" pass "Ann, " and "Paris" to
        // a_2.o.
        if (test != null)
        {
          if (part.length() > 0) part = part.concat(", ");
          part = org.apache.xmlbeans.impl.values.a_2.o(part, test);
        }

        title = part;

        // When both checks hold, the Facebook icon wins because it is assigned last.
        if (ui.isGoogle()) dbId = R.drawable.db_google;
        if (ui.isFacebook()) dbId = R.drawable.db_facebook;
      }
    }

    int iDb = 0;
    if (dbId != null) iDb = dbId;

    View layDb = holder.iconLayout;

    holder.refresh();

    holder.titleView.setText(title);

    TextView tvDescription = holder.descriptionView;
    tvDescription.setText(description);
    tvDescription.setVisibility(description != null ? View.VISIBLE : View.GONE);

    holder.arrowLayout.setVisibility(View.VISIBLE);

    // INVISIBLE keeps the icon's slot, so the row's layout does not shift when it has no provider
    // icon.
    layDb.setVisibility(iDb > 0 ? View.VISIBLE : View.INVISIBLE);
    if (iDb > 0) layDb.setBackgroundResource(iDb);

    return holder;
  }
}
