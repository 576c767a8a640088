/*
 * Fills the package screen's flow layout with one swipe chip per distinct tag of the package. For
 * each tag it counts the rows stored for the package and tag, colours the chip green when there
 * are any and blue otherwise, and adds it with small right and bottom margins. Each chip's edit
 * and delete buttons are wired to WordChipClickListener in modes 0 and 1, which reach the package
 * screen through wordPackage.
 */
package app.ui.handlers;

import android.view.ViewGroup;
import android.widget.Button;

import app.items.SwipeMenuView;
import app.task.Task2;
import app.util.AppUtils;
import com.torrefen.AWordPackage;
import com.torrefen.R;
import com.torrefen.view.FlowLayout;

/**
 * Adds a chip for each distinct tag of the package to the flow layout,
 * each with its own edit and delete buttons.
 */
public final class WordChipsLoader extends Task2 {

    public final AWordPackage wordPackage;

    public WordChipsLoader(AWordPackage wordPackage) {
        super(0);
        this.wordPackage = wordPackage;
    }

    @Override
    public void run() {
        for (int i = 0; i < wordPackage.tags.size(); i++) {
            String tag = (String) wordPackage.tags.get(i);

            boolean duplicate = false;

            // A tag is skipped when the same tag appears later in the list, so only its last
            // occurrence gets a chip; for example, tags a, b, a give chips b then a. Every pair is
            // compared, so the work grows with the square of the list size.
            for (int j = i + 1; j < wordPackage.tags.size(); j++) {
                String otherTag = (String) wordPackage.tags.get(j);

                if (otherTag.equals(tag)) {
                    duplicate = true;
                    break;
                }
            }

            if (!duplicate) {
                Button editButton = new Button(wordPackage);
                Button deleteButton = new Button(wordPackage);
                boolean isLearned = wordPackage.getDatabase().getCountTable()
                        .countByName(wordPackage.wordPackage.id, tag) > 0;

                SwipeMenuView tagView = new SwipeMenuView(wordPackage, tag, false, editButton, deleteButton, wordPackage.getComponent());

                tagView.setBackgroundResource(isLearned ? R.drawable.s_green : R.drawable.s_blue);
                // The chip is added before its layout params are read below, so they are the
                // params the flow layout assigned, which the cast relies on.
                wordPackage.tagFlowLayout.addView(tagView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                editButton.setOnClickListener(new WordChipClickListener(this, tag, tagView, 0));
                deleteButton.setOnClickListener(new WordChipClickListener(this, tag, tagView, 1));


                AppUtils pm = wordPackage.getComponent().getAppUtils();
                FlowLayout.LayoutParams flLayoutParams = (FlowLayout.LayoutParams) tagView.getLayoutParams();
                int bm = Dimens.smallMargin;
                pm.getClass();
                // The two smallMargin values go to the last two margin arguments, and the first
                // two are 0.
                AppUtils.setMargins(flLayoutParams, 0, 0, bm, bm);
            }
        }
    }
}
