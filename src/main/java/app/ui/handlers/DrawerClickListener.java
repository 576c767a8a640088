/*
 * Routes the navigation drawer's clicks by a fixed action code. The actions toggle edit mode on
 * the rows, refresh the views, open the sign-in or account screen, re-select a valid dictionary,
 * open the selection spinner, share the app, or delegate to the drawer's training handler. Every
 * branch works on the fragment's own state. Actions 3 and 4 proceed only while the fragment's
 * navigationBlocked flag is clear, and they call blockNavigation once they start another screen.
 */
package app.ui.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.StrictMode;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.items.EditableRowView;
import app.items.PostOnAnimationEnd;
import app.model.Dictionary;
import app.model.Dictionary;
import app.util.AppUtils;

import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.R;
import com.torrefen.synch.ASignIn;
import com.torrefen.synch.AUserInfo;

import java.io.File;
import java.util.ArrayList;

public final class DrawerClickListener implements View.OnClickListener {

    public final ANavigationDrawerFragment fragment;
    public final int action;


    public DrawerClickListener(ANavigationDrawerFragment f, int mode) {
        action = mode;
        fragment = f;
    }


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                // Edit mode is flipped first, so every row below animates toward the new state.
                fragment.autoClickEdit = !fragment.autoClickEdit;
                // Rows are reached through getChildAt, so only attached children are touched; an
                // index with no EditableRowView, including one past the attached children where
                // getChildAt returns null, fails the instanceof check and is skipped.
                for (int i = 0; i < fragment.mainGrid.getCount(); i++) {
                    View item = fragment.mainGrid.getChildAt(i);
                    if (item instanceof EditableRowView) {
                        EditableRowView drawerItem = ((EditableRowView) item);
                        boolean autoClickEdit = fragment.autoClickEdit;
                        AppContext controller = fragment.getSettings();
                        int rowHeight = drawerItem.rowHeight;
                        int itemViewPadding = drawerItem.leftPadding;
                        View rowContainer = drawerItem.leftColumn;
                        int pendingValue = drawerItem.pendingValue;
                        Context context = drawerItem.context;
                        View deleteMark = drawerItem.deleteIcon;
                        // A row whose pendingValue is not 1 leaves delete mode directly, with no
                        // animation, whatever the new edit state is.
                        if (pendingValue != 1) {
                            drawerItem.setDeleteMode(false, controller);
                        } else {
                            // This listener completes the row's switch when the slide ends, using
                            // the same edit flag and controller.
                            PostOnAnimationEnd animationEnd = new PostOnAnimationEnd(drawerItem, autoClickEdit, controller);
                            if (autoClickEdit) {
                                AppUtils settings = controller.getAppUtils();
                                int iconCorner = Dimens.iconCorner;
                                settings.getClass();
                                // Entering edit mode widens the left padding from leftPadding to
                                // rowHeight, which pushes the content right. The translation
                                // starts at the negative difference, so the content first appears
                                // where it was and then slides into place. For example, rowHeight
                                // 48 and leftPadding 16 give a start offset of -32 pixels.
                                rowContainer.setPaddingRelative(rowHeight, 0, iconCorner, 0);
                                Animation translate = new TranslateAnimation(-(rowHeight - itemViewPadding), 0f, 0f, 0f);
                                translate.setAnimationListener(animationEnd);
                                translate.setDuration(300);
                                rowContainer.startAnimation(translate);
                                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
                                animation.setDuration(700);
                                // The delete icon fades in over 700 ms, longer than the 300 ms
                                // slide.
                                deleteMark.startAnimation(animation);
                            }
                            else {
                                AppUtils settings = controller.getAppUtils();
                                int iconCorner = Dimens.iconCorner;
                                settings.getClass();
                                // Leaving edit mode restores the narrow padding and starts the
                                // slide at +32 in the same example, so the content drifts back
                                // left.
                                rowContainer.setPaddingRelative(itemViewPadding, 0, iconCorner, 0);
                                Animation translate = new TranslateAnimation(rowHeight - itemViewPadding, 0f, 0f, 0f);
                                translate.setAnimationListener(animationEnd);
                                translate.setDuration(300);
                                rowContainer.startAnimation(translate);
                                // The icon is set invisible before its 200 ms fade-out plays, so
                                // it stays hidden after the animation ends.
                                deleteMark.setVisibility(View.INVISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
                                animation.setDuration(200);
                                deleteMark.startAnimation(animation);
                            }
                        }
                    }
                }
                break;
            }
            case 5: {
                fragment.refreshViews();
                break;
            }
            case 4:
                // Action 4 opens the account screen when Dimens.isSignedIn() is true and the
                // sign-in screen otherwise, both for a result with request code 0; nothing happens
                // while navigationBlocked[0] is set.
                if (fragment.navigationBlocked == null || fragment.navigationBlocked.length <= 0 || !fragment.navigationBlocked[0]) {
                    fragment.blockNavigation();
                    final Activity mainActivity = fragment.getHostActivity();
                    if (Dimens.isSignedIn()) {
                        mainActivity.startActivityForResult(new Intent(mainActivity, AUserInfo.class), 0);
                    }
                    else {
                        mainActivity.startActivityForResult(new Intent(mainActivity, ASignIn.class), 0);
                    }
                }
                break;
            case 6: {
                DictionaryDao newDictionariesListHandler = fragment.getDbHelper().getHashTable();
                fragment.getSettings();
                ArrayList<Dictionary> dicList = newDictionariesListHandler.getAll();
                // A stored dictionary id above zero is kept only if the freshly loaded list still
                // holds a dictionary with that id; in that case the views are refreshed and the
                // case ends. For example, id 7 survives only if some entry has id 7.
                if (fragment.getCurrentDictionaryId() > 0) {
                    Dictionary selectedDictionary2 = null;
                    StudyHelper controller = fragment.getSettings().getStudyHelper();
                    long dictionarySelected = fragment.getCurrentDictionaryId();
                    if (dicList != null) {
                        for (Dictionary dictionary2 : dicList) {
                            if (dictionary2 != null && dictionary2.id == dictionarySelected) {
                                selectedDictionary2 = dictionary2;
                                break;
                            }
                        }
                    }
                    if (selectedDictionary2 != null) {
                        fragment.refreshViews();
                        break;
                    }
                }
                // Otherwise the selection is cleared and replaced by the first dictionary in the
                // list, or left null when the list is null or empty, before the views are
                // refreshed.
                fragment.setCurrentDictionary(null);
                if (dicList != null && dicList.size() > 0) {
                    fragment.setCurrentDictionary(dicList.get(0));
                }
                fragment.refreshViews();
                break;
            }
            case 1:
            case 2: {
                // Actions 1 and 2 both just open the selection spinner.
                fragment.selectionSpinner.performClick();
                break;
            }
            case 3:
                if (fragment.navigationBlocked == null || fragment.navigationBlocked.length <= 0 || !fragment.navigationBlocked[0]) {
                    try {
                        // Action 3 shares the app: the intent carries the app name as subject, a
                        // promotional text with the store link and, when the icon can be written,
                        // a 512 by 512 PNG of the icon.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        fragment.getSettings().getAppUtils().getClass();
                        String appName = fragment.getString(R.string.app_name);
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
                        // This second setType replaces text/plain, so the intent goes out as
                        // image/png even when no image ends up attached.
                        sendIntent.setType("image/png");
                        AppUtils utils = fragment.getSettings().getAppUtils();
                        File imageFile = null;
                        final Activity activity = fragment.getHostActivity();
                        if (activity != null) {
                            if (utils.appContext != null) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // ARGB_8888 together with setHasAlpha keeps the icon's
                                // transparency in the saved PNG.
                                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                                Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), AppUtils.getThemedDrawableId(R.drawable.icon_512), options);
                                bitmap.setHasAlpha(true);
                                imageFile = utils.saveBitmapToCache(activity, "my_dictionary_icon.png", Bitmap.createScaledBitmap(bitmap, 512, 512, true));
                            }
                        } else {
                            utils.getClass();
                        }

                        // The stream extra is added only when the cache file was written and
                        // exists; otherwise the share carries text alone.
                        if (imageFile != null && imageFile.exists()) {
                            // As in AWordEdit, a VM policy without detections lets the file Uri
                            // leave the app on Android 7 and later.
                            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(imageFile));
                        }
                        // Flag value 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION, which lets the
                        // receiving app read the attached file.
                        sendIntent.addFlags(1);
                        String text = fragment.getString(R.string.promote_text);
                        new Dimens();
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "\n" + text + "\n\nhttps://play.google.com/store/apps/details?id=com.torrefen\n\n");
                        // Wrapping the intent in a chooser makes the system ask which app to share
                        // with each time.
                        sendIntent = Intent.createChooser(sendIntent, "send");

                        androidx.fragment.app.FragmentHostCallback fm = fragment.mHost;
                        // When there is no attached host, the exception is caught below, so the
                        // share does nothing and blockNavigation is not reached.
                        if (fm == null) {
                            throw new IllegalStateException("Fragment " + fragment + " not attached to Activity");
                        } else {
                            fm.mContext.startActivity(sendIntent, null);
                        }
                        // Navigation is blocked only after the chooser has started.
                        fragment.blockNavigation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                // Any other action forwards to the drawer's training handler, if one is set,
                // passing a null view.
                if (fragment.trainAction != null) {
                    AMainClickHandler handler = fragment.trainAction;
                    handler.onClick(null);
                }
        }
    }

}
