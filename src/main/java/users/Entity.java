/*
 * Task that builds one chip per chosen tag: the tag's count in the dictionary picks its colour,
 * and a remove button drops the tag and asks the activity to redraw.
 */
package users;

import android.view.ViewGroup;
import android.widget.Button;

import com.torrefen.R;
import com.torrefen.sharedPackage.AWordPackageUsers;
import com.torrefen.view.FlowLayout;

import app.items.SwipeMenuView;
import app.task.Task2;
import app.ui.handlers.Dimens;

/**
 * Fills the tag page's flow layout with a chip per chosen tag (green when the dictionary has the
 * tag, blue when it will be made); a chip's delete drops the tag from the choice.
 */
public final class Entity extends Task2 {
    public final AWordPackageUsers activity;

    public Entity(AWordPackageUsers activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final void run() {
        final AWordPackageUsers a = this.activity;
        for (Object o : a.selectedTags) {
            final String tag = (String) o;
            Button remove = new Button(a);
            // A count above zero means the dictionary already has the tag; zero gives the blue
            // chip.
            boolean known = a.getDataManager().getCountTable().countByName(a.wordPackage.id, tag) > 0;
            SwipeMenuView chip = new SwipeMenuView(a, tag, false, null, remove, a.getUiHelper());
            chip.setBackgroundResource(known ? R.drawable.s_green : R.drawable.s_blue);
            a.tagFlowLayout.addView(chip, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // tag is final for each loop pass, so each chip's remove button drops its own tag.
            remove.setOnClickListener(v -> {
                a.selectedTags.remove(tag);
                a.refreshTags(true);
            });
            // Read after addView, which gives the chip the layout params the cast needs; only the
            // right and bottom margins get smallMargin.
            a.getUiHelper().getAppUtils().setMargins((FlowLayout.LayoutParams) chip.getLayoutParams(), 0, 0,
                    Dimens.smallMargin, Dimens.smallMargin);
        }
    }
}
