package app.ui.handlers;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.ActionClickListener2;
import app.ui.ClickAction;

import com.torrefen.AWordPackage;
import com.torrefen.R;

import app.ui.list.ListClickListener;

import java.util.ArrayList;

import app.model.Word;
import app.model.WordPackage;

/**
 * Handles a tap on the "Add" button inside {@link AWordPackage}.
 *
 * <p>When triggered, hides the loader, creates a {@link PackageItemView}
 * for each word, marks words that already exist locally, adds the items to
 * the container, registers an {@link ActionClickListener2} on each item,
 * adds a new add button unless {@code flags[0]} is set, wires up the
 * "Download Selected" button to a {@link ListClickListener} and removes
 * the old add button.</p>
 */
public final class PackageClickListener4 implements View.OnClickListener {

    public final AWordPackage packageScreen;
    public final LinearLayout container;
    public final WordPackage group;
    public final ArrayList words;
    public final boolean[] flags;
    public final ArrayList views;
    public final ArrayList ids;
    public final ShowMoreView addButton;

    public PackageClickListener4(AWordPackage packageScreen, LinearLayout container, WordPackage group, ArrayList words, boolean[] flags, ArrayList views, ArrayList ids, ShowMoreView addButton) {
        this.packageScreen = packageScreen;
        this.container = container;
        this.group = group;
        this.words = words;
        this.flags = flags;
        this.views = views;
        this.ids = ids;
        this.addButton = addButton;
    }

    @Override
    public final void onClick(View view) {
    	AWordPackage activity = packageScreen;

		// Nothing runs once the activity is destroyed, not even removal of the old add button.
		if (!activity.isDestroyed) {
			// Hide loader
			activity.hideLoader(1);
			
	        if (container != null) {
	        	// Local vars
	        	boolean showStatus = flags[0];
	        	
	        	ArrayList spareList = words;
		        // With an empty word list no items are added and the download button keeps its old
		        // listener, but the old add button is still removed.
		        if (spareList.size() != 0) {
		        	// Get all existent words of the package from database
		        	ArrayList tempList = activity.spareList;
		        	// The package's local words are loaded once and kept in activity.spareList;
		        	// with no wordPackage the list stays null.
		        	if (tempList == null) {
		        		if (activity.wordPackage != null) {
			        		activity.spareList = (ArrayList) activity.getDatabase().getMetaTable()
			        				.getByDictionary(activity.wordPackage.id);
		        		}
		        		tempList = activity.spareList;
		        	}

			        // Holds the largest word id shown, or null if every word was null; it is
			        // handed to the new add button's click action.
			        Long[] lastItemWordId = {null};
					for (Object item : spareList) {
		        		Word insertedItem = (Word) item;
		        		if (insertedItem == null) continue;

		        		// updateFlag marks words whose id is already in ids.
		        		boolean updateFlag = ids.contains(insertedItem.id);
		        		Word localItem = activity.getComponent().getStudyHelper().findWordByName(
								insertedItem.name, tempList);
		        		boolean exists = localItem != null;
		        		// Locally existing words show the status view: a progress circle when they
		        		// belong to this package, a checkbox icon otherwise; for other words it is
		        		// INVISIBLE, which still takes its space.
		        		boolean inPackage = localItem != null && localItem.matches(group.key);

			        	WordListItemView itemView = new WordListItemView(activity, activity, insertedItem,
								updateFlag);
			        	int answered = localItem != null ? localItem.rate : 0;
			        	View statusView = itemView.hiddenPanel;
			        	statusView.setVisibility(exists ? View.VISIBLE : View.INVISIBLE);

						// Draw progress circle or checkbox for words that exist locally
						if (exists) {
							TextView progressView = itemView.hiddenLabel;
			        		if (inPackage) {
			        			AWordPackage.setProgressCircle(activity, progressView, answered);
			        			progressView.setVisibility(View.VISIBLE);
			        			statusView.setBackgroundResource(0);
			        		} else {
			        			progressView.setVisibility(View.GONE);
								statusView.setBackgroundResource(R.drawable.ic_menu_checkbox_2);
							}
			        	}

						itemView.setOnClickListener(new ActionClickListener2(11, activity,
								itemView, views));

						container.addView(itemView);
						views.add(itemView);

						// Store maximum id
						if (lastItemWordId[0] == null || lastItemWordId[0] < insertedItem.id) {
							lastItemWordId[0] = insertedItem.id;
						}
					}

					// Add add button
					if (showStatus == false) {
						// The new add button appears only when flags[0] is false; otherwise the
						// scroll view's reference to an add button is cleared.
						ShowMoreView addButton2 = new ShowMoreView(activity, activity);
				    	addButton2.setOnClickListener(new ClickAction(3,
								activity, group, lastItemWordId, views, ids, addButton2));

				    	container.addView(addButton2);
				    	activity.detailScrollView.addButtonView = addButton2;

			    	} else {
			    		activity.detailScrollView.addButtonView = null;
			    	}

		    		// Prepare "Download selected" button
		            activity.downloadSelectedButton
		            .setOnClickListener(new ListClickListener(activity,
									views, group, ids,
									3));
		        }

		        // Remove add button (loader old item)
		        if (addButton != null) {
					// The old button is removed only while still attached, and its parent must be
					// a LinearLayout.
					if (addButton.getParent() != null) {
						((LinearLayout) addButton.getParent()).removeView(addButton);
					}
		        }
	        }
		}
    }
}
