/*
 * Serves several unrelated click handlers from one class: the int kind picks a branch in onClick,
 * and five untyped Object slots hold that branch's inputs, cast back to concrete types only when
 * the click arrives. The general constructor fills the slots in argument order, while the two
 * typed constructors fix kind 4 and kind 5 and place their arguments in the exact slots onClick
 * later casts. Branches confirm a dictionary deletion, start word processing for a list item,
 * store login results, restore a looked-up word into the add-word screen, rerun a package search
 * and seed sample words for a new dictionary.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import com.google.android.gms.internal.measurement.n4_2;
import com.torrefen.AStart;
import com.torrefen.AWordAdd;
import com.torrefen.AWordPackage;
import com.torrefen.R;

import app.db.DatabaseManager;
import app.db.WordDao;
import app.dialogs.AppContext;
import app.items.EditableRowView;
import app.model.Dictionary;
import app.model.Language;
import app.model.Tag;
import app.model.UserInfo;
import app.model.Word;
import app.requests.TaggedHolder;
import app.state.DictionaryState;
import app.exec.ExecutorHelper;
import app.text.StringUtils;
import app.ui.handlers.AddListener;
import app.ui.handlers.Dimens;
import app.ui.handlers.ShowMoreView;
import app.ui.handlers.SocialLoginErrorListener;
import app.ui.handlers.StartClickListener;
import app.ui.handlers.StartClickListener2;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public final class MultiClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Values 0 to 4 have their own case; every other value, including the 5 set by the
     * EditableRowView constructor, lands in the default branch.
     */
    public final int kind;

    public MultiClickListener(int i, Object o, Object o2, Object o3, Object o4, Object o5) {
        this.kind = i;
        this.first = o;
        this.second = o2;
        this.third = o3;
        this.fourth = o4;
        this.fifth = o5;
    }

    /**
     * Slot order differs from argument order: the DatabaseManager goes to fourth and the listener
     * to fifth, matching the casts in case 4, and the third slot holds the string that case 4
     * compares with a language code.
     */
    public MultiClickListener(DictionaryState decisionPresets, Dictionary dic, String userId, StartClickListener clickListener, DatabaseManager dm) {
        this.kind = 4;
        this.first = decisionPresets;
        this.second = dic;
        this.third = userId;
        this.fifth = clickListener;
        this.fourth = dm;
    }

    /**
     * Builds a kind 5 listener that onClick serves through its default branch; the Button is kept
     * in third and the AppContext in fifth.
     */
    public MultiClickListener(EditableRowView holder, Context c, DatabaseManager dm, AppContext root, Button dialogClickAction) {
        this.kind = 5;
        this.first = holder;
        second = c;
        this.fourth = dm;
        this.fifth = root;
        this.third = dialogClickAction;
    }

    @Override
    public void onClick(View param1) {
        switch (this.kind) {
            // Asks for confirmation before deleting the dictionary shown in this row; a row whose
            // data is null ignores the click.
            default: {
                EditableRowView holder = (EditableRowView) this.first;
                Context c = (Context) this.second;
                DatabaseManager dm = (DatabaseManager) this.fourth;
                AppContext root = (AppContext) this.fifth;
                Button dialogClickAction = (Button) this.third;
                if (holder.data != null) {
                    // This Button is never added to a layout: it only carries
                    // MultiActionClickListener as its click handler and is handed to showConfirm
                    // as the action object for the dialog.
                    Button currentView = new Button(c);
                    currentView.setOnClickListener(new MultiActionClickListener(holder, dm, root, dialogClickAction));
                    // The message is built as the question text, then ": ", the dictionary
                    // language's display name and "?".
                    StringBuilder message = new StringBuilder(c.getString(R.string.are_you_sure_you_want_to_delete_the_dictionary));
                    message.append(": ");
                    message.append(c.getResources().getString(holder.data.getLanguage(root).nameRes));
                    message.append("?");
                    root.getDialogs().showConfirm(c, message.toString(), currentView, null, null, R.string.yes, R.string.no);
                }
                return;
            }
            case 0: {
                ItemViews holder1 = (ItemViews) this.first;
                Activity activity = (Activity) this.second;
                Button b = (Button) this.third;
                DatabaseManager dm1 = (DatabaseManager) this.fourth;
                AppContext context = (AppContext) this.fifth;
                // Rows without an imageUri ignore the click.
                if (holder1.imageUri != null) {
                    Spinner levelSpinner = holder1.levelSpinner;
                    // The analytics object is created lazily on first click and reused from the
                    // holder afterwards.
                    if (holder1.analytics == null) {
                        holder1.analytics = new n4_2();
                    }

                    holder1.analytics.n(activity, Dimens.baseDelay * 5, false);
                    holder1.analytics.i();
                    // The else path is taken only when optionsBar exists and its tag equals
                    // Integer 1; a missing bar, a null tag or any other value, including a Long 1,
                    // falls through to the delayed local task.
                    if (holder1.optionsBar == null
                            || holder1.optionsBar.getTag() == null
                            || !holder1.optionsBar.getTag().equals(1)) {
                        // new Handler() binds to the looper of the thread handling the click, so
                        // WordProcessingTask runs on that same thread 50 ms later instead of
                        // inside this callback.
                        new Handler().postDelayed(
                                new WordProcessingTask(activity, b, levelSpinner, holder1, dm1, context),
                                50
                        );
                    } else {
                        // When optionsBar is tagged 1, the work goes through TaggedHolder's
                        // asynchronous task with two callbacks instead of the plain delayed post.
                        new TaggedHolder(12, false).runAsyncTask(
                                activity,
                                null,
                                context,
                                new DelayedProcessingCallback(activity, b, levelSpinner, holder1, dm1, context),
                                new DictionaryLoadCallback(holder1, context, activity)
                        );
                    }
                }
                return;
            }
            // Stores the outcome of a login: userId[0] is the required value, and when it is null
            // the error listener runs instead and nothing is written.
            case 1: {
                AStart start = (AStart) this.first;
                String[] userId = (String[]) this.second;
                SocialLoginErrorListener clickListener = (SocialLoginErrorListener) this.third;
                UserInfo userInfo = (UserInfo) this.fourth;
                StartClickListener2 clickListener2 = (StartClickListener2) this.fifth;
                // Tracks whether this call opened the database, so the finally block releases
                // tables only for an open it performed itself.
                boolean opened = false;
                if (userId[0] == null) {
                    clickListener.onClick(null);
                } else {
                    try {
                        if (start.getHelper().openDatabase()) {
                            opened = true;
                        }

                        // state is set to 2 before the write, so both the stored row and the
                        // in-memory UserInfo carry it.
                        userInfo.state = 2;

                        // The array is passed out of index order, element 0 then 2 then 1, so the
                        // positions in userId must match what updateSome expects in each argument
                        // slot.
                        start.getHelper().getTimeTable().updateSome(
                                userInfo.id,
                                userInfo.login,
                                userId[0],
                                userId[2],
                                userId[1],
                                userInfo.displayName,
                                userInfo.email,
                                userInfo.state,
                                null,
                                null
                        );
                        // Runs only after a successful write; if updateSome throws, this listener
                        // is skipped but the finally block still releases what was opened.
                        clickListener2.onClick(null);
                    } finally {
                        if (opened) {
                            start.getHelper().releaseIdleTables();
                        }

                    }
                }
                return;
            }
            // Restores a word the user already looked up into the add-word screen, but only when
            // the typed name still matches the name stored in speakButton's tag.
            case 2: {
                AWordAdd wordAdd = (AWordAdd) this.first;
                ArrayList viewVisible = (ArrayList) this.second;
                Word word = (Word) this.third;
                boolean[] boolean3 = (boolean[]) this.fourth;
                ArrayList<byte[]> imagesFromFile = (ArrayList<byte[]>) this.fifth;
                String currentText = null;
                if (wordAdd.nameEdit.getText() != null) {
                    currentText = wordAdd.nameEdit.getText().toString();
                }
                // Either a missing text or a missing tag means there is nothing to compare, so the
                // click does nothing.
                if (currentText == null || wordAdd.speakButton.getTag() == null) {
                    return;
                }
                // The comparison ignores case, so typed "apple" still matches a stored "Apple".
                if (currentText.equalsIgnoreCase((String) wordAdd.speakButton.getTag())) {
                    wordAdd.showFields(viewVisible);
                    if (word.translation == null || word.translation.trim().length() == 0) {
                        // The flag is set before performClick, which runs the search button's
                        // listener synchronously, so that handler can already see it.
                        boolean3[0] = true;
                        wordAdd.googleSearchButton.performClick();
                    }
                    wordAdd.refreshVoiceMenu();
                    if (imagesFromFile.size() > 0) {
                        int i = 0;
                        // Each image that is not similar to one already held gets a new id and is
                        // recorded in three places: addImageId, the imageBytes map and the
                        // imageIds list.
                        for (byte[] bArr : imagesFromFile) {
                            if (!wordAdd.getAppComponents().getStudyHelper().containsSimilarImage(bArr, wordAdd.imageBytes)) {
                                // The counter advances only for added images: with images A, B, C
                                // where B is similar to an existing one, A gets the returned value
                                // plus 0 and C gets the returned value plus 1.
                                long value = org.apache.xmlbeans.impl.values.a_2.i() + i;
                                i++;
                                wordAdd.addImageId(value);
                                Map<Long, byte[]> map = wordAdd.imageBytes;
                                // The map and the list are created lazily and written back to
                                // wordAdd before use, so later iterations and later checks see the
                                // same collections.
                                if (map == null) {
                                    map = new HashMap<>();
                                }
                                wordAdd.imageBytes = map;
                                map.put(value, bArr);
                                List<Long> list = wordAdd.imageIds;
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
                                wordAdd.imageIds = list;
                                list.add(value);

                            }
                        }
                    }
                    // Both translation fields are filled from the stored word using the same mode
                    // value 1 and flag true.
                    wordAdd.addTranslation(word.translation, 1, true);
                    wordAdd.addAdditionalTranslation(word.translationAddition, 1, true);
                    // Clearing currentText makes the setText call below empty the transcription
                    // field first, so a word without a transcription leaves the field blank
                    // instead of keeping older text.
                    currentText = null;

                    // Examples travel as a two-element array, the example text followed by its
                    // translation.
                    String[] exampleArray = new String[]{word.example, word.exampleTranslation};
                    ExecutorHelper localizeTask = wordAdd.translationTools;
                    // translationTools is created lazily and kept on wordAdd for later reuse.
                    if (localizeTask == null) {
                        localizeTask = new ExecutorHelper();
                    }

                    wordAdd.translationTools = localizeTask;
                    ExecutorHelper.fillExamples(wordAdd.exampleEdit, wordAdd.exampleTranslationEdit, exampleArray, wordAdd.exampleSentences, wordAdd.exampleTranslations, true, new AddListener(wordAdd, 0), wordAdd.getAppComponents());

                    wordAdd.transcriptionEdit.setText(currentText);
                    String currentTranscription = word.transcription;
                    wordAdd.getAppComponents().getAppUtils().getClass();
                    // trimToNull turns a blank transcription into null, so a whitespace-only value
                    // neither opens the transcription section nor fills the field.
                    currentTranscription = AppUtils.trimToNull(currentTranscription);
                    if (currentTranscription != null) {
                        wordAdd.toggleSection(false, wordAdd.transcriptionMain, wordAdd.transcriptionShow, wordAdd.transcriptionEditRoot, null);
                        wordAdd.transcriptionEdit.setText(currentTranscription);
                    }
                    // The images panel opens when any image bytes or new image ids exist, checking
                    // both because either source alone is enough; otherwise it is collapsed.
                    if ((wordAdd.imageBytes != null && wordAdd.imageBytes.size() > 0) || (wordAdd.newImageIds != null && wordAdd.newImageIds.size() > 0)) {
                        wordAdd.toggleImagesPanel(true, wordAdd.imagesShow, new AddListener(wordAdd, 1));
                        return;
                    }
                    wordAdd.collapseImages();
                }
                return;
            }
            // Reruns the word package search unless the screen is already destroyed; dialogId[0]
            // is read at click time, so a value stored after construction is used.
            case 3: {
                AWordPackage wordPackage = (AWordPackage) this.first;
                ArrayList viewList = (ArrayList) this.second;
                SparseArray labelInfo = (SparseArray) this.third;
                Long[] dialogId = (Long[]) this.fourth;
                ShowMoreView clickListener3 = (ShowMoreView) this.fifth;
                if (!wordPackage.isDestroyed) {
                    wordPackage.searchWords(viewList, labelInfo, dialogId[0], clickListener3);
                }

                return;
            }
            // Seeds a newly created dictionary with sample words, then always continues to
            // clickListener, even when no samples apply.
            case 4: {
                DictionaryState decisionPresets = (DictionaryState) this.first;
                Dictionary dic = (Dictionary) this.second;
                String languageCode = (String) this.third;
                StartClickListener clickListener = (StartClickListener) this.fifth;
                DatabaseManager dm = (DatabaseManager) this.fourth;
                // Samples are added only when the dictionary is English and the third slot equals
                // "ru" ignoring case; any other combination leaves the list empty, so nothing is
                // inserted.
                List v = new ArrayList<>();
                // Sample words for a new English dictionary of a Russian-speaking user
                if (dic.languageId == Language.ENGLISH.id && languageCode.equalsIgnoreCase("ru")) {
                    Word w = new Word();
                    w.name = "Apple";
                    w.translation = "Яблоко";
                    w.transcription = "\u0374\u00e6pl";
                    w.translationAddition = "";
                    w.dictionaryId = dic.id;
                    // Only the first sample receives firstTag, and only when that tag exists with
                    // a positive id; the tag id is stored as its decimal string.
                    Tag subject = (Tag) decisionPresets.firstTag;
                    if (subject != null
                            && subject.id > 0L) {
                        w.setTagIds(new String[]{
                                StringUtils.concat(new StringBuilder(), ((Tag) decisionPresets.firstTag).id, "")
                        });
                    }

                    v.add(w);
                    w = new Word();
                    w.name = "Phone";
                    // Multiple values in one field are joined with '#', and example i in the
                    // example field pairs with entry i in exampleTranslation, so both strings must
                    // keep the same count and order.
                    w.translation = "Телефон#звонить по телефону";
                    w.transcription = "foun";
                    w.translationAddition = "мобильник#сотовый";
                    w.example = "Well, my cell phone is old." +
                            "#She ran up an enormous phone bill." +
                            "#A pleasant female voice came over the phone." +
                            "#by the phone, over the phone" +
                            "#Can you get the phone, please?" +
                            "#At that very moment the phone rang.";
                    w.exampleTranslation = "Знаете, мой сотовый телефон довольно старый." +
                            "#Она наговорила по телефону огромную сумму." +
                            "#В трубке послышался приятный женский голос." +
                            "#по телефону" +
                            "#Сними, пожалуйста, трубку." +
                            "#В этот самый момент зазвонил телефон.";
                    w.dictionaryId = dic.id;
                    v.add(w);
                    w = new Word();
                    w.name = "House";
                    w.transcription = "haus";
                    w.translation = "Дом";
                    w.translationAddition = "здание#постройка#жилище";
                    w.example = "I call this a good house.#The house is close to the park.#The house went for very little.#The house is not too big.#She let him out of the house.#They have a house of their own.";
                    w.exampleTranslation = "Я нахожу, что это хороший дом.#Дом расположен рядом с парком.#Дом был продан за бесценок.#Дом не очень большой.#Она выпустила его из дома.#У них свой собственный дом.";
                    w.dictionaryId = dic.id;
                    v.add(w);
                    w = new Word();
                    w.name = "Plane";
                    w.transcription = "ple\u0131n";
                    w.translation = "Самолет#плоскость#плоский";
                    w.translationAddition = "воздушное судно";
                    w.example = "to down a plane#Did you get down the enemy plane?#to go by plane#on a new plane#The control tower was in radio contact with the plane.#to try out a plane";
                    w.exampleTranslation = "сбить самолёт#Тебе удалось сбить вражеский самолёт?#лететь самолётом#на новом уровне#Диспетчерская поддерживала радиосвязь с самолетом.#испытывать самолёт";
                    w.dictionaryId = dic.id;
                    v.add(w);
                    w = new Word();
                    w.name = "Sky";
                    w.transcription = "ska\u0131";
                    w.translation = "Небо";
                    w.translationAddition = "небеса#погода";
                    w.example = "The sky was of an even lead colour.#The sky was full of fire.#A lonely star shone out against the black sky.#to float across the sky#to stand out against the sky#The sky is the limit for the team.";
                    w.exampleTranslation = "Небо было ровного свинцового цвета.#Небо было всё в огне.#Одинокая звезда ярко светила в чёрном небе.#плыть по небу#выделяться на фоне неба#Этой команде всё по силам.";
                    w.dictionaryId = dic.id;
                    // The last sample receives lastTag under the same rule as firstTag, so at most
                    // two of the five words carry a tag.
                    if (decisionPresets.lastTag != null
                            && ((Tag) decisionPresets.lastTag).id > 0L) {
                        w.setTagIds(new String[]{StringUtils.concat(new StringBuilder(), ((Tag) decisionPresets.lastTag).id, "")});
                    }

                    v.add(w);
                }

                if (v.size() > 0) {
                    WordDao wordDao = dm.getMetaTable();
                    // A HashSet collapses repeated ids: if firstTag and lastTag both have id 7,
                    // registerTags receives the single value "7".
                    HashSet<String> tagIds = new HashSet<>();
                    for (Object item : v) {
                        Word word = (Word) item;
                        if (word == null) {
                            continue;
                        }
                        // Each word is inserted through the same WordDao, and its tag ids are
                        // collected from the Word afterwards for one combined registration.
                        wordDao.insertWord(word, true, true);
                        String[] wordTags = word.getTagIds();
                        if (wordTags != null) {
                            tagIds.addAll(Arrays.asList(wordTags));
                        }
                    }
                    // registerTags is called only when at least one sample carried a tag.
                    if (tagIds.size() > 0) {
                        wordDao.manager.getCountTable().registerTags(tagIds.toArray(new String[tagIds.size()]));
                    }
                }

                // Reached on every path through this branch; an exception from an insert or from
                // tag registration would skip it.
                clickListener.onClick(null);
            }
        }
    }
}
