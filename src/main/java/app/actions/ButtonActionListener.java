/*
 * One click listener class shared by many buttons: the code fixed at construction picks a branch,
 * and target is cast to whatever type that branch needs, so the creator must pair code and target
 * correctly. Branches forward to the screen or panel held in target, to open a spinner, remove a
 * chip and rebuild the chips, start another activity for a result, or edit the database. Codes
 * without a branch do nothing.
 */
package app.actions;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.desmond.squarecamera.CameraActivity;
import com.torrefen.AStatistics;
import com.torrefen.property.view.ACopyDB;
import com.torrefen.ATrain3;
import com.torrefen.ATrain4;
import com.torrefen.AWordAdd;
import com.torrefen.AWordEdit;

import androidx.emoji2.text.w_2;

import app.db.DatabaseManager;
import app.dialogs.AppContext;
import app.model.NotificationTime;
import app.settings.NotificationSettingsView;
import app.ui.ClickAction;
import app.session2.AppHelper;
import app.settings2.MoveDbTask;
import app.ui.AccountActionClickListener;
import app.ui.ActionClickListener2;
import app.ui.CopyDatabaseClickListener;
import app.ui.SearchFilterPanel;
import app.ui.handlers.ActionClickListener;
import app.ui.handlers.AddWordClickListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.DrawerToggle;
import app.ui.handlers.ResetRateClickListener;
import app.ui.handlers.WordAddClickListener;

/**
 * Click actions carried by buttons, by code: 10 the toolbar's navigation button toggles the
 * drawer; 19 the painter opens the camera (request 2000); 20, 21 and 22 open the dictionary
 * spinner of AStatistics and the sound menus of ATrain3 and ATrain4; 24/25 a swiped translation or
 * additional translation chip of AWordAdd is removed; 26 AWordAdd's tag suggestions are refreshed
 * after one was taken; 27 AWordAdd's image search starts (storage granted); 28 an image of AWordEdit
 * is removed; 29 the word's rate is reset to 0 and its statistics panel redrawn; 4/12 a tag chip of the export
 * panel / reminder settings is removed.
 */
public final class ButtonActionListener implements View.OnClickListener {
    public final int code;
    public final Object target;

    public ButtonActionListener(int code, Object target) {
        this.code = code;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.code) {
            case 3:
                // The export panel's dictionary row opens its dictionary spinner.
                ((SearchFilterPanel) this.target).ratingSpinner.performClick();
                return;
            case 4: {
                // A tag chip of the export panel is removed and the chips are built again.
                ClickAction chip = (ClickAction) this.target;
                SearchFilterPanel panel = (SearchFilterPanel) chip.target;
                // chip.first, chip.fourth and chip.fifth carry the context, database and app
                // context that the rebuild needs.
                panel.tags.remove(chip.second);
                SearchFilterPanel.buildTagButtons(panel, (Context) chip.first, (DatabaseManager) chip.fourth, (AppContext) chip.fifth);
                return;
            }
            case 12: {
                // A tag chip of the reminder settings is removed; the remaining tags are saved.
                ClickAction chip = (ClickAction) this.target;
                NotificationSettingsView settings = (NotificationSettingsView) chip.target;
                settings.tagList.remove(chip.second);
                NotificationTime time = settings.savedTime;
                // An empty tag list is saved as null rather than an empty string, and the other
                // fields come unchanged from the saved time; for example, tags a and b with b
                // removed are stored as "a".
                settings.saveSelection(time.dictionaryId, time.type, settings.tagList.isEmpty() ? null : TextUtils.join(",", settings.tagList),
                        time.learnedFrom, time.learnedTo, (DatabaseManager) chip.fourth, (AppContext) chip.fifth);
                // Rendered after saving, so the chips match the stored list.
                settings.renderTagButtons((Context) chip.first, (DatabaseManager) chip.fourth, (AppContext) chip.fifth);
                return;
            }
            case 5: {
                // Log out (settings, user databases): the session keys go, then the list is read again.
                AccountActionClickListener account = (AccountActionClickListener) this.target;
                // The cast forces the first w_2 through the Context constructor, so it carries
                // GoogleSignInOptions; the second takes whichever constructor matches the
                // property's declared type.
                AppHelper.scheduleSignInCallback(account.property, account.user, account.controller,
                        new w_2((Context) account.property), new w_2(account.property));
                // The listener is called directly with a null view, so it must not rely on its
                // view argument.
                account.propertyListener.onClick(null);
                return;
            }
            case 6:
            case 7: {
                // Copy a user's database into the local one (6) or into the connected user (7).
                CopyDatabaseClickListener copy = (CopyDatabaseClickListener) this.target;
                // A null account or a server id below 1 copies from user 0; for example, serverId
                // 42 gives userIdFrom 42, and serverId 0 gives 0.
                long user = copy.userAccount != null && copy.userAccount.serverId >= 1L ? copy.userAccount.serverId : 0L;
                Long connected = Dimens.getUserSrvId();
                Intent intent = new Intent(copy.property, ACopyDB.class);
                intent.putExtra("userIdFrom", user);
                // Code 6 always targets 0; code 7 targets the connected user, and falls back to 0
                // when getUserSrvId returns null.
                intent.putExtra("userIdTo", this.code == 6 ? 0L : connected != null ? connected : 0L);
                // Request code 5003 lets the property's result handler tell this copy apart from
                // its other requests.
                copy.property.startActivityForResult(intent, 5003);
                return;
            }
            case 8: {
                // Delete a user's database from the device: its rows in every synced table and its
                // account row, then the list is read again.
                AccountActionClickListener account = (AccountActionClickListener) this.target;
                // The server id selects rows in the synced tables, while the local id selects the
                // row in Users.
                String[] user = {String.valueOf(account.userAccount.serverId)};
                // Any table whose CREATE statement mentions user_srv_id counts as synced, so a new
                // table with that column is cleared without any change here.
                Cursor tables = DatabaseManager.database.rawQuery(
                        "SELECT name FROM sqlite_master WHERE type = 'table' AND sql LIKE '%user_srv_id%'", null);
                while (tables.moveToNext()) {
                    DatabaseManager.database.delete(tables.getString(0), "user_srv_id = ?", user);
                }
                tables.close();
                DatabaseManager.database.delete("Users", "id = ?", new String[]{String.valueOf(account.userAccount.id)});
                account.propertyListener.onClick(null);
                return;
            }
            case 14:
                // The copy failed and its message was read: the copy screen closes.
                ACopyDB.finishActivity((ACopyDB) ((app.ui.ActionClickListener) this.target).context);
                return;
            case 15:
                // The copy is done: the result is set and the copy screen closes.
                new MoveDbTask((ACopyDB) this.target, 1).run();
                return;
            case 10:
                ((DrawerToggle) this.target).toggleDrawer();
                return;
            case 19: {
                ActionClickListener listener = (ActionClickListener) this.target;
                Intent intent = new Intent(listener.painter, CameraActivity.class);
                // Grants the started activity read access to any content URIs the intent carries.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The result returns to the painter under request code 2000.
                listener.painter.startActivityForResult(intent, 2000);
                return;
            }
            case 20:
                ((AStatistics) this.target).dictionarySpinner.performClick();
                return;
            case 21:
                ((ATrain3) this.target).sMD1.performClick();
                return;
            case 22:
                ((ATrain4) this.target).soundSpinner.performClick();
                return;
            case 24: {
                AddWordClickListener chip = (AddWordClickListener) this.target;
                // The swiped item is removed first and the chips are redrawn after; code 25 reads
                // the same AddWordClickListener fields and differs only in the list it edits.
                chip.owner.translations.remove(chip.item);
                chip.owner.refreshTranslations();
                return;
            }
            case 25: {
                AddWordClickListener chip = (AddWordClickListener) this.target;
                chip.owner.translationAdditions.remove(chip.item);
                chip.owner.refreshAdditions();
                return;
            }
            case 26:
                ((WordAddClickListener) this.target).activity.refreshSuggestedTags();
                return;
            case 27:
                ((AWordAdd) this.target).startImageSearch();
                return;
            case 28: {
                ActionClickListener2 image = (ActionClickListener2) this.target;
                AWordEdit edit = (AWordEdit) image.owner;
                // The id is queued before removeDeletedImages runs, so it is dropped before
                // updateImages redraws.
                edit.deletedImageIds.add(image.payload);
                AWordEdit.removeDeletedImages(edit);
                edit.updateImages();
                return;
            }
            case 29: {
                ResetRateClickListener reset = (ResetRateClickListener) this.target;
                // The rate is reset in the meta table, on the in-memory record and in the panel's
                // defaultScore slot, so the chart drawn next and the reset link both see 0.
                reset.dbSession.getMetaTable().setRate(reset.wordRecord, 0);
                reset.wordRecord.rate = 0;
                reset.parentPanel.defaultScore[0] = 0;
                reset.parentPanel.drawChart(reset.panelContext, reset.dbSession, reset.wordRecord, reset.userFacade);
                reset.parentPanel.updateResetLink(reset.panelContext, reset.parentPanel.defaultScore[0], reset.allowReset, reset.userFacade);
            }
        }
    }
}
