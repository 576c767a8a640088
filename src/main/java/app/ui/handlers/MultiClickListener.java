/*
 * A click listener that runs one of four actions, picked by an integer kind, and casts its seven
 * untyped slots to whatever that action needs. Kind 0 adds a page of word packages to an
 * activity's list: it matches them to packages stored locally, builds one row per package, works
 * out a rating and appends a "more" row when further pages exist. Kind 1 copies the app database
 * to a timestamped backup file, either through a granted document tree or into a Backup folder on
 * storage. Kind 2 schedules a delayed task and then hands a result string, or a fallback, to a
 * holder. Any other kind saves new words, their images, notification and sync settings, then calls
 * a callback. One-element arrays act as shared cells through which the action and its creator
 * exchange results.
 */
package app.ui.handlers;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torrefen.AWordPackage;
import com.torrefen.R;

import app.common.ListUtil;
import app.cardview.ImageCardView;
import app.db.DatabaseManager;
import app.db.DbConfig;
import app.db.BaseDao;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.files.DocumentUri;
import app.files.FileUtils;
import app.task.ActionClickListener;
import app.model.CardImageSource;
import app.model.Dictionary;
import app.model.NotificationTime;
import app.model.SyncOptions;
import app.model.Tag;
import app.model.Word;
import app.model.WordPackage;
import app.support.IntPrefs;
import app.requests.TaggedHolder;
import app.state.DictionaryState;
import app.task.DelayedTask;
import app.util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * What each of the seven slots holds depends entirely on kind; the creator must put objects of
 * exactly the types that branch casts to, or onClick throws ClassCastException.
 */
public final class MultiClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 select their own cases; every other value, including the 3 set by the second
     * constructor, runs the default branch.
     */
    public final int kind;
    public final Object first, second, third, fourth, fifth, sixth, seventh;

    /**
     * Stores the arguments in slot order with no checks, so the caller is responsible for matching
     * the slot layout of the chosen kind.
     */
    public MultiClickListener(int kind, Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
    }

    /**
     * Builds a listener for the default branch; the arguments are not stored in parameter order
     * (newCardPartFields goes to second, newImagesMap to third), which matches the casts made in
     * that branch.
     */
    public MultiClickListener(DictionaryState s, HashMap newImagesMap, AppContext c_parent, ArrayList newCardPartFields, Dictionary d, DatabaseManager db, View.OnClickListener callBack) {
        this.kind = 3;
        this.first = s;
        this.second = newCardPartFields;
        this.third = newImagesMap;
        this.fourth = c_parent;
        this.fifth = d;
        this.sixth = db;
        this.seventh = callBack;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        // Each case ends with return, so exactly one action runs per click.
        switch (this.kind) {
            case 0: {
                // Slots for kind 0: the activity, this page's packages, the list of all packages
                // so far, this page's and all images keyed by package number, a one-element
                // last-page flag, and the loading row to remove afterwards.
                AWordPackage activity = (AWordPackage) this.first;
                ArrayList<WordPackage> newPackages = (ArrayList<WordPackage>) this.second;
                ArrayList<WordPackage> allPackages = (ArrayList<WordPackage>) this.third;
                SparseArray<byte[]> newImages = (SparseArray<byte[]>) this.fourth;
                SparseArray<byte[]> allImages = (SparseArray<byte[]>) this.fifth;
                boolean[] lastPage = (boolean[]) this.sixth;
                ShowMoreView loadingRow = (ShowMoreView) this.seventh;
                // Nothing is done once the activity is destroyed, so no views are added to an
                // activity that is gone.
                if (!activity.isDestroyed) {
                    activity.hideLoader(0);
                    boolean isLastPage = lastPage[0];
                    // allPackages and allImages keep growing across pages and are passed on to the
                    // next "more" row, so each later page sees everything loaded before it.
                    allPackages.addAll(newPackages);
                    // Copies every image of this page into the shared map; a number already
                    // present is overwritten by the newer bytes.
                    if (newImages.size() > 0) {
                        for (int i = 0; i < newImages.size(); i++) {
                            int key = newImages.keyAt(i);
                            allImages.put(key, newImages.get(key));
                        }
                    }
                    if (newPackages.size() > 0) {
                        // pendingWords caches the locally stored packages of the current
                        // dictionary; it is read from the database only while it is still null and
                        // a word package is selected.
                        ArrayList<WordPackage> localPackages = activity.pendingWords;
                        if (localPackages == null) {
                            if (activity.wordPackage != null) {
                                BaseDao packageDao = activity.getDatabase().getUniqueTable();
                                long dictionaryId = activity.wordPackage.id;
                                Long now = Dimens.getUserId();
                                // The table lock is released in finally, so a failing query cannot
                                // leave it held.
                                packageDao.lock();
                                ArrayList<WordPackage> loaded = null;
                                try {
                                    // Selects every stored package of this dictionary that also
                                    // passes the table's user filter.
                                    Cursor cursor = DatabaseManager.database.query("WordPackage", packageDao.columns,
                                            "dictionary_id = " + dictionaryId + " AND " + packageDao.userFilter(null, now), null, null,
                                            null, null);
                                    if (cursor != null) {
                                        loaded = BaseDao.readPackages(cursor);
                                        cursor.close();
                                    }
                                } finally {
                                    packageDao.unlock();
                                }
                                // If the cursor was null, pendingWords stays null and the query
                                // runs again on the next page.
                                activity.pendingWords = loaded;
                            }
                            localPackages = activity.pendingWords;
                        }
                        // Take over the local id of packages that are already stored
                        for (WordPackage wordPackage : newPackages) {
                            if (wordPackage != null) {
                                long number = wordPackage.number;
                                WordPackage local = null;
                                if (localPackages != null) {
                                    for (WordPackage candidate : localPackages) {
                                        // Packages are matched by number and the first match wins;
                                        // a package without a match keeps its own id, which later
                                        // decides whether a rating is shown.
                                        if (candidate != null && candidate.number == number) {
                                            local = candidate;
                                            break;
                                        }
                                    }
                                }
                                if (local != null) {
                                    wordPackage.id = local.id;
                                }
                            }
                        }
                    }
                    // A one-element array so the oldest timestamp can be updated in the loop and
                    // then handed to the next page's listener; it stays null when the page is
                    // empty.
                    Long[] oldest = {null};
                    for (WordPackage wordPackage : newPackages) {
                        // The image may be null when no bytes were stored for this package number.
                        byte[] image = allImages.get(wordPackage.number);
                        ShowMoreView row = new ShowMoreView(activity);
                        int rowHeight = Dimens.rowHeight;
                        RelativeLayout content = new RelativeLayout(activity);
                        row.setPaddingRelative(0, 0, 0, Dimens.rowSpacing);
                        row.setMinimumHeight(rowHeight);
                        LinearLayout textColumn = new LinearLayout(activity);
                        textColumn.setOrientation(LinearLayout.VERTICAL);
                        textColumn.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        textColumn.setPaddingRelative(0, 0, Dimens.rowHeight, 0);
                        textColumn.setMinimumHeight(rowHeight);
                        TextView nameView = new TextView(activity);
                        nameView.setText(R.string.empty);
                        TextView descriptionView = new TextView(activity);
                        descriptionView.setText(R.string.empty);
                        descriptionView.setMaxLines(1);
                        LinearLayout difficultyRow = new LinearLayout(activity);
                        difficultyRow.setOrientation(LinearLayout.HORIZONTAL);
                        difficultyRow.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        TextView difficultyLabel = new TextView(activity);
                        difficultyLabel.setTextColor(activity.getResources().getColor(R.color.color_2));
                        difficultyLabel.setText(R.string.empty);
                        difficultyLabel.setMaxLines(1);
                        LinearLayout difficultyIcons = new LinearLayout(activity);
                        difficultyIcons.setOrientation(LinearLayout.HORIZONTAL);
                        difficultyIcons.setPaddingRelative(Dimens.iconPadding, 0, 0, 0);
                        difficultyIcons.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        LinearLayout ratingBox = new LinearLayout(activity);
                        ratingBox.setOrientation(LinearLayout.HORIZONTAL);
                        ratingBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        LinearLayout arrowBox = new LinearLayout(activity);
                        arrowBox.setOrientation(LinearLayout.HORIZONTAL);
                        arrowBox.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                        arrowBox.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.arrow_to_right));
                        LinearLayout imageBox = new LinearLayout(activity);
                        imageBox.setOrientation(LinearLayout.HORIZONTAL);
                        imageBox.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        TextView ratingView = new TextView(activity);
                        ratingView.setGravity(Gravity.CENTER);
                        ratingView.setVisibility(View.GONE);
                        difficultyRow.addView(difficultyLabel);
                        difficultyRow.addView(difficultyIcons);
                        textColumn.addView(nameView);
                        textColumn.addView(descriptionView);
                        textColumn.addView(difficultyRow);
                        ratingBox.addView(ratingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        content.addView(imageBox, Dimens.rowHeight + Dimens.iconPadding, Dimens.rowHeight + Dimens.iconPadding);
                        content.addView(textColumn);
                        int arrowSize = Dimens.arrowSize;
                        content.addView(arrowBox, arrowSize, arrowSize);
                        int badgeSize = Dimens.checkboxSize;
                        content.addView(ratingBox, badgeSize, badgeSize);
                        row.addView(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // getLayoutParams returns the RelativeLayout params the parent created in
                        // addView, so this cast only holds because the views were added to content
                        // above.
                        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageBox.getLayoutParams();
                        imageParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        imageParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        imageBox.setLayoutParams(imageParams);
                        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) textColumn.getLayoutParams();
                        textParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        textParams.addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
                        // The start margin keeps the text column beside the image box, which was
                        // added as a square of rowHeight plus iconPadding.
                        textParams.setMarginStart(Dimens.rowHeight + Dimens.marginSmall);
                        textColumn.setLayoutParams(textParams);
                        RelativeLayout.LayoutParams ratingParams = (RelativeLayout.LayoutParams) ratingBox.getLayoutParams();
                        ratingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        ratingParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        AppUtils.setMargins(ratingParams, 0, 0, Dimens.endPadding, 0);
                        ratingBox.setLayoutParams(ratingParams);
                        RelativeLayout.LayoutParams arrowParams = (RelativeLayout.LayoutParams) arrowBox.getLayoutParams();
                        arrowParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                        arrowParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                        arrowBox.setLayoutParams(arrowParams);
                        int cardPadding = Dimens.padding;
                        content.setPaddingRelative(cardPadding, cardPadding, cardPadding, 0);
                        AppUtils.setTextSizeIfPositive(nameView, 15);
                        AppUtils.setTextSizeIfPositive(descriptionView, 13);
                        AppUtils.setTextSizeIfPositive(difficultyLabel, 13);
                        AppUtils.setTextSizeIfPositive(ratingView, 15);
                        content.setBackgroundColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.white2)));
                        row.setBackgroundColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10)));
                        nameView.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
                        descriptionView.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                        difficultyLabel.setTextColor(activity.getResources().getColor(AppUtils.getThemedColorId(R.color.color_2)));
                        org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, activity.getResources(), ratingView);
                        nameView.setText(wordPackage.name);
                        difficultyLabel.setText(row.getResources().getString(R.string.difficulty) + ":");
                        descriptionView.setText(wordPackage.title);
                        activity.fillDifficultyLevels(difficultyIcons, wordPackage.difficulty);
                        // A positive id means the package was matched to a stored one; only then
                        // is the rating badge shown and the text column's end padding widened to
                        // leave room for it.
                        if (wordPackage.id > 0L) {
                            ratingBox.setVisibility(View.VISIBLE);
                            textColumn.setPaddingRelative(0, 0, Dimens.gap + Dimens.arrowSize, 0);
                            ratingView.setVisibility(View.VISIBLE);
                            DatabaseManager database = activity.getDatabase();
                            int number = wordPackage.number;
                            Integer wordCount = wordPackage.wordCount;
                            int rating;
                            if (database != null) {
                                WordDao wordDao = database.getMetaTable();
                                Long now = Dimens.getUserId();
                                wordDao.lock();
                                ArrayList<Integer> rates = null;
                                try {
                                    // Matches words whose package_id contains the number between
                                    // hash signs, e.g. number 7 gives LIKE '%#7#%', which matches
                                    // "#3#7#" but not "#17#".
                                    String pattern = "'%" + BaseDao.escape("#" + number + "#") + "%'";
                                    Cursor cursor = DatabaseManager.database.query("Word", new String[]{"rate"},
                                            "package_id LIKE " + pattern + " AND " + wordDao.userFilter(null, now), null, null,
                                            null, null);
                                    if (cursor != null) {
                                        rates = new ArrayList<>();
                                        try {
                                            while (cursor.moveToNext()) {
                                                // A null rate is counted as 0, so it lowers the
                                                // average rather than being skipped.
                                                rates.add(Integer.valueOf(cursor.isNull(0) ? 0 : cursor.getInt(0)));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        cursor.close();
                                    }
                                } finally {
                                    wordDao.unlock();
                                }
                                int count;
                                // A positive stored word count is preferred over the number of
                                // rows found, so words without a rate row still count in the
                                // divisor.
                                if (wordCount != null && wordCount.intValue() > 0) {
                                    count = wordCount;
                                } else if (rates != null) {
                                    count = rates.size();
                                } else {
                                    count = 0;
                                }
                                if (rates != null && count > 0) {
                                    int sum = 0;
                                    for (Integer rate : rates) {
                                        sum += rate.intValue();
                                    }
                                    // Average rate, rounded up
                                    int average = (int) ((double) sum / count);
                                    // E.g. sum 10 over count 4 gives average 2 and remainder 2, so
                                    // the rating is 3; sum 8 over count 4 gives exactly 2.
                                    rating = sum % count != 0 ? average + 1 : average;
                                } else {
                                    rating = 0;
                                }
                            } else {
                                rating = 0;
                            }
                            // The rating is 0 when there is no database, no cursor or no words to
                            // divide by.
                            AWordPackage.setProgressCircle(activity, ratingView, rating);
                        } else {
                            ratingBox.setVisibility(View.GONE);
                            textColumn.setPaddingRelative(0, 0, Dimens.endPadding, 0);
                            ratingView.setVisibility(View.GONE);
                        }
                        // Any image cards already in the box are cleared before being removed; for
                        // a newly built row the box is empty and the loop does not run.
                        if (imageBox.getChildCount() > 0) {
                            for (int i = 0; i < imageBox.getChildCount(); i++) {
                                ((ImageCardView) imageBox.getChildAt(i)).clearImage();
                            }
                        }
                        imageBox.removeAllViews();
                        imageBox.addView(new ImageCardView(activity, activity.getComponent(), image), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // The row's tap listener carries the package and its image bytes, so the
                        // package can be opened without another lookup.
                        row.setOnClickListener(new ActionClickListener(11, activity, wordPackage, image));
                        activity.wordPackageLayout.addView(row);
                        // Keep the oldest timestamp for loading the next page
                        Long oldestTime = oldest[0];
                        // A smaller timestamp replaces the kept one, e.g. packages stamped 500
                        // then 300 leave 300.
                        if (oldestTime == null || oldestTime > wordPackage.timestamp) {
                            oldest[0] = wordPackage.timestamp;
                        }
                    }
                    // When more pages remain, a "more" row is appended whose listener, of the
                    // app.ui package's MultiClickListener class with kind 3, receives the
                    // accumulated packages, images and the oldest-timestamp cell.
                    if (!isLastPage) {
                        ShowMoreView moreRow = new ShowMoreView(activity, activity);
                        moreRow.setOnClickListener(new app.ui.MultiClickListener(3, activity, allPackages, allImages, oldest, moreRow));
                        activity.wordPackageLayout.addView(moreRow);
                        // addButtonView always points to the current "more" row and is cleared on
                        // the last page.
                        activity.mainScrollView.addButtonView = moreRow;
                    } else {
                        activity.mainScrollView.addButtonView = null;
                    }
                    // The loading row is removed only if it is still attached, so a missing or
                    // already removed row is ignored.
                    if (loadingRow != null && loadingRow.getParent() != null) {
                        activity.wordPackageLayout.removeView(loadingRow);
                    }
                }
                return;
            }
            case 1: {
                // Slots for kind 1: the tree URI (null for the file path), the cell for the error
                // or SAF result message, the activity, the cell for the backup file path and the
                // cell for the file-path success message.
                Uri treeUri = (Uri) this.second;
                String[] message = (String[]) this.third;
                Activity activity = (Activity) this.fourth;
                String[] backupPath = (String[]) this.sixth;
                String[] savedMessage = (String[]) this.seventh;
                // The kk pattern gives hours 1 to 24, so a backup made just after midnight shows
                // hour 24; the name has the form md-year-month-day--hour-minute-second.bck.
                String time = new SimpleDateFormat("yyyy-MM-dd--kk-mm-ss", Locale.getDefault()).format(new Date());
                String filename = "md-" + time + ".bck";
                // A granted document tree is used when present; otherwise the backup is written as
                // a plain file.
                if (treeUri != null) {
                    // The tree's root document is the parent under which the backup document is
                    // created.
                    Uri docUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                    Uri destination = null;
                    try {
                        // A failure here is swallowed; destination stays null, which leads to the
                        // IOException below and so to the error message.
                        destination = DocumentsContract.createDocument(activity.getContentResolver(), docUri, "application/octet-stream", filename);
                    } catch (Exception ignored) {
                    }
                    DocumentUri uri = null;
                    if (destination != null) {
                        uri = new DocumentUri(activity, destination);
                    }
                    String result;
                    try {
                        if (uri == null) {
                            throw new IOException("Backup document was not created");
                        }
                        // The database file is copied in 1024-byte chunks until read returns -1 at
                        // its end.
                        String dbPath = activity.getDatabasePath(DbConfig.DATABASE_NAME).getPath();
                        File dbFile = new File(dbPath);
                        FileInputStream is = new FileInputStream(dbFile);
                        OutputStream os = activity.getContentResolver().openOutputStream(uri.uri);
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = is.read(buffer)) > 0) {
                            os.write(buffer, 0, length);
                        }
                        os.flush();
                        os.close();
                        is.close();
                        result = activity.getString(R.string.file_successfully_saved_in_the_folder) + " " + filename;
                    } catch (IOException e) {
                        e.printStackTrace();
                        result = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                    }
                    // On the tree path both success and failure are reported through message[0];
                    // backupPath and savedMessage are left untouched.
                    message[0] = result;
                } else {
                    // The file path needs a storage root, the dictionary folder and its Backup
                    // subfolder, each created when missing and scanned so it becomes visible.
                    String externalStoragePath = AppUtils.getStorageRootPath(activity);
                    String folder;
                    if (externalStoragePath != null) {
                        folder = AppUtils.getDictionaryPath(externalStoragePath);
                    } else {
                        folder = null;
                    }
                    if (folder != null) {
                        File folderFile = new File(folder);
                        if (folderFile.exists() || folderFile.mkdirs()) {
                            FileUtils.scanFile(activity, folderFile, false);
                            File backupFolder = new File(folder.concat("/Backup"));
                            if (backupFolder.exists() || backupFolder.mkdirs()) {
                                FileUtils.scanFile(activity, backupFolder, false);
                                Integer dataLocation = IntPrefs.getStorageState();
                                // Only a stored state of exactly 0 selects the app folder; a null
                                // state counts as not in the app folder.
                                boolean isInAppFolder = (dataLocation != null && dataLocation.equals(0));
                                String myRestoreFilePath = AppUtils.getStoragePath(activity, isInAppFolder);
                                // Without a storage path the method returns without writing any
                                // message cell.
                                if (myRestoreFilePath == null) {
                                    return;
                                }
                                // backupPath[0] is the real destination of the copy; shownFolder
                                // and buPath below only build the text shown to the user.
                                backupPath[0] = AppUtils.getDictionaryPath(myRestoreFilePath) + "/Backup/" + filename;
                                String shownFolder = AppUtils.getDictionaryPath(!isInAppFolder ? myRestoreFilePath : "") + "/Backup";
                                String fullFolder = myRestoreFilePath.concat("/Backup");
                                String buPath;
                                // Under scoped storage the shown path starts at "/Android/", e.g.
                                // ".../Android/data/x/Backup" becomes "/Android/data/x/Backup/"
                                // plus the file name; without that segment the full folder is
                                // shown.
                                if (AppUtils.isScopedStorage()) {
                                    int index = fullFolder.indexOf("/Android/");
                                    buPath = (index >= 0 ? fullFolder.substring(index) : fullFolder) + "/" + filename;
                                } else {
                                    buPath = shownFolder + "/" + filename;
                                }
                                try {
                                    String dbPath = activity.getDatabasePath(DbConfig.DATABASE_NAME).getPath();
                                    File dbFile = new File(dbPath);
                                    FileInputStream is = new FileInputStream(dbFile);
                                    OutputStream os = new FileOutputStream(backupPath[0]);

                                    byte[] buffer = new byte[1024];
                                    int length;
                                    while ((length = is.read(buffer)) > 0) {
                                        os.write(buffer, 0, length);
                                    }
                                    os.flush();
                                    os.close();
                                    is.close();

                                    String savedPath = backupPath[0];
                                    if (savedPath != null) {
                                        // The written file is passed to the media scan so it shows
                                        // up for other apps.
                                        FileUtils.scanFile(activity, new File(savedPath), true);
                                    }
                                    // Success on this path goes to savedMessage and failure to
                                    // message, so the caller can tell the two outcomes apart by
                                    // which cell was filled.
                                    savedMessage[0] = activity.getString(R.string.file_successfully_saved_in_the_folder) + " " + buPath;
                                    return;
                                } catch (Exception e) {
                                    e.toString();
                                    e.printStackTrace();
                                    message[0] = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the storage root, the dictionary folder or the Backup folder
                    // cannot be found or created.
                    message[0] = activity.getString(R.string.an_error_occurred_while_saving_the_file_check_the_flash_card);
                }
                return;
            }
            case 2: {
                // Slots for kind 2: the backup handler, the task state cell, the activity, the
                // result cell, the holder for a result, the holder for the fallback, and the
                // fallback cell.
                TaggedHolder backupHandler = (TaggedHolder) this.first;
                String[] taskState = (String[]) this.second;
                Activity activity = (Activity) this.third;
                String[] result = (String[]) this.fourth;
                ListUtil resultHolder = (ListUtil) this.fifth;
                ListUtil fallbackHolder = (ListUtil) this.sixth;
                String[] fallback = (String[]) this.seventh;
                // The delayed task runs after 500 ms on the looper of the calling thread, while
                // the result below is reported at once.
                new Handler().postDelayed(new DelayedTask(8, backupHandler, taskState, activity), 500L);
                String text = result[0];
                // A null or empty result falls back to fallback[0], which is passed to the second
                // holder instead.
                if (text != null && !text.isEmpty()) {
                    resultHolder.onResult(result[0]);
                } else {
                    fallbackHolder.onResult(fallback[0]);
                }
                return;
            }
            default: {
                // The same flag is passed both when inserting each word and when inserting the
                // image batch.
                boolean iSaveWord = true;

                DictionaryState state = (DictionaryState) this.first;
                // Slots for the default kind: the dictionary state with its tags, the card part
                // fields, the map of new words to their images, the app context, the dictionary,
                // the database and a callback.
                HashMap<Word, ArrayList<byte[]>> newImagesMap = (HashMap<Word, ArrayList<byte[]>>) this.third;
                ArrayList<String> newCardPartFields = (ArrayList<String>) this.second;
                Dictionary dictionary = (Dictionary) this.fifth;
                DatabaseManager db = (DatabaseManager) this.sixth;

                ArrayList<CardImageSource> val = new ArrayList<>();

                // HashMap keys come in no set order, so words are inserted in an unspecified
                // order.
                for (Word w : newImagesMap.keySet()) {
                    String _w1 = AppUtils.trimToNull(w.name);
                    String _w2 = AppUtils.trimToNull(w.name);

                    // A word whose trimmed name is null is skipped entirely, so neither it nor its
                    // images are saved.
                    if (_w1 != null && _w2 != null) {
                        // Names are compared ignoring case: equal to field 0 or 2 gives hTag, to
                        // field 1 gives bkTag, to field 4 gives sTag, anything else gets no tag;
                        // e.g. fields a, b, c and name "B" gives bkTag. The list needs at least
                        // five entries once a check reaches field 4.
                        if (!_w1.equalsIgnoreCase(newCardPartFields.get(0)) &&
                                !_w1.equalsIgnoreCase(newCardPartFields.get(2))) {
                            if (_w1.equalsIgnoreCase(newCardPartFields.get(1))) {
                                Tag bkTag = state.bkTag;
                                // A tag is applied only when it has a positive id, i.e. is already
                                // stored.
                                if (bkTag != null && bkTag.id > 0L) {
                                    w.setTagIds(new String[]{state.bkTag.id + ""});
                                }
                            } else if (_w1.equalsIgnoreCase(newCardPartFields.get(4))) {
                                Tag sTag = state.sTag;
                                if (sTag != null && sTag.id > 0L) {
                                    w.setTagIds(new String[]{state.sTag.id + ""});
                                }
                            }
                        } else {
                            Tag hTag = state.hTag;
                            if (hTag != null && hTag.id > 0L) {
                                w.setTagIds(new String[]{state.hTag.id + ""});
                            }
                        }

                        CardImageSource it;
                        // The dictionary id is set before the insert so the stored word belongs to
                        // this dictionary.
                        w.dictionaryId = dictionary.id;

                        // Images are kept only when the insert returns an id of at least 1;
                        // otherwise the word's images are dropped.
                        Long wId = db.getMetaTable().insertWord(w, iSaveWord, true);
                        if (wId != null && wId >= 1L) {
                            ArrayList<byte[]> wImages = newImagesMap.get(w);
                            if (wImages != null && wImages.size() != 0) {
                                int i = 0;
                                // i counts only non-empty images, so names stay consecutive, e.g.
                                // images [x, empty, y] get suffixes 0 and 1.
                                for (byte[] img : wImages) {
                                    if (img != null && img.length != 0) {
                                        it = new CardImageSource();
                                        it.setImages(img, null, false);
                                        it.imageName = org.apache.xmlbeans.impl.values.a_2.i() + i;
                                        it.packageId = dictionary.id;
                                        it.wordId = wId;
                                        val.add(it);

                                        i++;
                                    }
                                }
                            }
                        }
                    }
                }

                if (val.size() > 0) {
                    // All images are inserted in one batch after every word has its id, using the
                    // fourth slot as the app context.
                    db.getStreamTable().insertAll(val, iSaveWord, (AppContext) this.fourth);
                }

                if (db != null) {

                    // A notification record for the new dictionary is stored with fixed starting
                    // values.
                    NotificationTime n = new NotificationTime();
                    n.packageId = dictionary.id;
                    n.notificationOccured = 0;
                    n.notificationsInterval = 100;
                    n.notificationPeriod = 2;
                    db.getNumberTable().insert(n);

                    // Every sync option flag is set to true before the options are saved.
                    SyncOptions syncOptions = new SyncOptions();
                    syncOptions.isBackup = true;
                    syncOptions.isFonts = true;
                    syncOptions.isCardDesign = true;
                    syncOptions.isPrefs = true;
                    syncOptions.isDefaultPacks = true;
                    syncOptions.isStudyData = true;
                    syncOptions.isForPackages = true;
                    syncOptions.timeMillis = 54000000L;
                    db.getBlobTable().saveSyncOptions(syncOptions);
                }

                ((View.OnClickListener) this.seventh).onClick(null);
                // The callback in the seventh slot has just been called with a null view, so it
                // must not use its argument.
                return;
            }
        }
    }
}
