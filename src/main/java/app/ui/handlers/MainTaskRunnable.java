/*
 * Carries out a bulk action on the main screen's selected words, or a one-time database setup, as
 * chosen by action. Cases 0 to 4 load the selected words by id and stop when that gives null or an
 * empty list. Cases 0, 2, 3 and 4 then change the words and call the study helper's runDeferred
 * for the current dictionary. Case 1 shows a progress client and posts the deletion as a
 * TaskRunnable. The default case reads the boolean record of type 1, runs its task only while that
 * record is absent or below 1, and then stores value 1.
 */
package app.ui.handlers;

import android.os.Handler;

import app.db.BatchWriter;
import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.task.BackgroundTask;
import app.tasks.TaskRunnable;

import com.torrefen.AMain;
import com.torrefen.R;

import app.task.Task2;

import java.util.ArrayList;
import java.util.List;

import app.model.CardStat;
import app.model.Word;

/**
 * Runs deferred main-screen operations chosen by {@code action}.
 *
 * <p>Actions 0 to 4 work on the words selected on the main screen: reset
 * their rate, delete their statistics after showing a progress dialog, set or clear
 * their closed flag, or pass each selected id to the word table. Any other
 * action runs a database task once, and marks it as done in the record
 * with key 1.</p>
 */
public final class MainTaskRunnable extends Task2 {

    /**
     * Selects the branch in run: 0 to 4 are word actions, and any other value runs the one-time
     * setup.
     */
    public final int action;
    public final AMain main;

    public MainTaskRunnable(AMain main, int action) {
        super(0);
        this.action = action;
        this.main = main;
    }

    @Override
	public final void run() {
        switch (action) {
	        case 0:
	        	Boolean orientationEnabled = AMain.launchFlag;
		    	// The loaded list only gates the action: null or empty skips both the update and
		    	// the runDeferred call.
		    	ArrayList<Word> items3 = (ArrayList<Word>) main.getDataManager().getMetaTable().getByIds(
						main.getSelectedTagIds());

	    		if (items3 != null && items3.isEmpty() == false) {
					WordDao metaTable = main.getDataManager().getMetaTable();

					for (Word word : items3) {
						// Sets the rate of each selected word to 0, one call per word.
						metaTable.setRate(word, 0);
					}

					main.getHelper().getStudyHelper().runDeferred(
							main.getDataManager(), main.getCurrentDictionary());
		    	}
	    		break;
	    		
	        case 1:
	        	orientationEnabled = AMain.launchFlag;
		    	items3 = (ArrayList<Word>) main.getDataManager().getMetaTable().getByIds(
						main.getSelectedTagIds());

	    		if (items3 != null && items3.isEmpty() == false) {
					// The progress client is created only when absent, so later deletes reuse it;
					// its duration is Dimens.baseTimeout times 5.
					if (main.analyticsClient == null) {
						main.analyticsClient = new com.google.android.gms.internal.measurement.n4_2();
						main.analyticsClient.n(main, Dimens.baseTimeout * 5, true);
						main.analyticsClient.k(main.getResources().getString(R.string.deleting));
						main.analyticsClient.i();
			        }

					// The deletion runs 100 ms later on the looper of the thread that called run,
					// through TaskRunnable code 14. No runDeferred call follows in this case.
					new android.os.Handler().postDelayed(
							new TaskRunnable(14, this, items3), 100);
		    	}
	    		break;
	    		
	        case 2:
        		orientationEnabled = AMain.launchFlag;
		    	items3 = (ArrayList<Word>) main.getDataManager().getMetaTable().getByIds(
						main.getSelectedTagIds());

	    		if (items3 != null && items3.isEmpty() == false) {
					main.getDataManager().getMetaTable().setClosedAll(items3, true);

					main.getHelper().getStudyHelper().runDeferred(
							main.getDataManager(), main.getCurrentDictionary());
		    	}
	    		break;
	    		
	        case 3:
        		orientationEnabled = AMain.launchFlag;
		    	items3 = (ArrayList<Word>) main.getDataManager().getMetaTable().getByIds(
						main.getSelectedTagIds());

	    		if (items3 != null && items3.isEmpty() == false) {
	    			main.getDataManager().getMetaTable().setClosedAll(items3, false);

	    			main.getHelper().getStudyHelper().runDeferred(
							main.getDataManager(), main.getCurrentDictionary());
		    	}
	    		break;
	    		
	        case 4:
        		orientationEnabled = AMain.launchFlag;
		    	items3 = (ArrayList<Word>) main.getDataManager().getMetaTable().getByIds(
						main.getSelectedTagIds());

	    		if (items3 != null && items3.isEmpty() == false) {
					WordDao metaTable = main.getDataManager().getMetaTable();
					// Deletion uses the selected id list, read again, not the loaded words, so
					// each selected id is passed to deleteWord even if it found no word.
					List<Long> ids = main.getSelectedTagIds();
					AppContext appHelper = main.getHelper();
					if (ids != null && ids.size() != 0) {
						for (Long id22 : ids) {
							metaTable.deleteWord(id22, appHelper, true);
						}
					}

					main.getHelper().getStudyHelper().runDeferred(
							main.getDataManager(), main.getCurrentDictionary());
		    	}
	    		break;
	    		
	        default:
	        	orientationEnabled = AMain.launchFlag;
				BatchWriter booleanWriter = main.getDataManager().getBooleanTable();
		    	main.getDataManager().getBooleanTable();
		    	CardStat card = booleanWriter.findByType(1);

		    	// For example, a missing record or one with value 0 runs the task and then stores
		    	// value 1, so a later call finds value 1 and does nothing.
		    	if (card == null || card.value < 1) {
		    		DatabaseManager dataManager = main.getDataManager();
		    		AppContext appHelper = main.getHelper();
		    		dataManager.runInDatabase(new BackgroundTask(
							main, dataManager, appHelper));

		    		if (card == null) {
		    			card = new CardStat();
		    		}

		    		main.getDataManager().getBooleanTable();
		    		card.type = 1;
		    		card.value = 1;

		    		// A record without a row id is new
		    		if (card.id < 1) {
						BatchWriter writer = main.getDataManager().getBooleanTable();
						writer.insert(card);
			    	} else {
			    		BatchWriter writer = main.getDataManager().getBooleanTable();
			    		writer.update(card);
			    	}
		    	}
	        	
	    		break;
    	}
    }
}
