package app.ui.handlers;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import app.items.WordItemView;
import app.items.WordSetRowView;

import com.torrefen.AMain;
import com.torrefen.tag.ATagEdit;
import com.torrefen.tag.ATags;

/**
 * Handles long-click events for list items.
 *
 * <p>Used in {@link AMain} for word-set rows and {@link ATags} for tag rows.
 * Long-clicking a row puts the main screen into selection mode (shows
 * checkboxes) or opens the tag edit screen depending on the mode.</p>
 */
public final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final int mode;
    public final Activity activity;

    public ItemLongClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Always returns true, so the long click counts as consumed in every mode, even when the row
     * is of another type and nothing happens.
     */
    @Override
    public final boolean onItemLongClick(AdapterView<?> elementView, View selectedItem, int position, long id) {
    	// Mode 0 expects the activity to be AMain and any other mode expects ATags; a mismatch
    	// throws ClassCastException on the first long click.
    	switch (mode) {
            case 0: // AMain
            	AMain main = (AMain) activity;
            	Boolean orientationEnabled = AMain.launchFlag;

		        if (selectedItem instanceof WordSetRowView) {
		            WordSetRowView clickedItem = ((WordSetRowView) selectedItem);
		            
		            // Only rows of type 1 can be selected
		            if (clickedItem.rowType == 1) {
		                // When selection mode is already on, a long click only toggles this row;
		                // otherwise it starts the mode with this row selected.
		                if (AMain.selectionMode) {
		                    // toggle selection for this item
		                    main.toggleItemSelection(clickedItem);
		                } else {
		                    // enable selection mode and select this item
		                    AMain.selectionMode = true;
		                    // The flag is set first because the loop below passes
		                    // AMain.selectionMode to every visible selectable row.
		                    clickedItem.showCheckBox(true, true);
		                    clickedItem.setChecked(true, main.getHelper());
		                    
		                    // Add to selection tracking
		                    main.addTagSelection(clickedItem.item.id);
		                    
		                    // Show checkboxes for all selectable rows
		                    for (int i = 0; i < main.mainGrid.getChildCount(); i++) {
		                        // Only children currently attached to mainGrid get checkboxes
		                        // here, and each must be a WordSetRowView or the cast throws.
		                        WordSetRowView child = (WordSetRowView)main.mainGrid.getChildAt(i);
		                        if (child != null && child.rowType == 1) {
		                            child.showCheckBox(AMain.selectionMode, true);
		                        }
		                    }
		                    
		                    // Show selection actions
		                    if (main.navigationDrawerFragment != null) {
		                        // The keyboard is hidden only when the drawer fragment exists.
		                        main.navigationDrawerFragment.setSelectionMenuVisible(true);
		                        main.hideKeyboard();
		                    }
		                }
		            }
		        }
            	return true;

            default: // ATags
            	ATags tags = (ATags) activity;
            	Parcelable state = ATags.savedGridState;

		        if (selectedItem instanceof WordItemView) {
		            WordItemView recentItem = ((WordItemView) selectedItem);
		            if(recentItem.item != null) {
		                boolean isSelected = false;
		                // A null tag list or item name leaves the tag reported as not selected.
		                if (tags.tags != null && recentItem.item.name != null) {
		                    if(tags.tags.contains(recentItem.item.name)) {
		                        isSelected = true;
		                    }
		                }

		                Intent intent = new Intent((Activity) tags, ATagEdit.class);
		                intent.putExtra("id", recentItem.item.id);
		                // Without a dictionary the edit screen gets 0 as dictionary_id.
		                intent.putExtra("dictionary_id", tags.dictionary != null ? tags.dictionary.id : 0L);
		                intent.putExtra("isTagSelected", isSelected);
		                intent.putExtra("showConnectToCloudInMessage", tags.fromAmain);
		                tags.startActivityForResult(intent, 0);
		            }
		        }
            	return true;
        }
    }
}
