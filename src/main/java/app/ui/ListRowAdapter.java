/*
 * Serves four different lists through one BaseAdapter, with mode fixed by the constructor used and
 * the loosely typed fields owner, items and extra holding different objects in each mode. Mode 0
 * shows a prepared language list, mode 1 a language chooser list that is built, filtered, searched
 * and sorted in its constructor, mode 2 a navigation drawer of dictionaries followed by three
 * fixed rows, and mode 3 a list of training-type codes. getCount and getView switch on mode to
 * read the matching fields; getItem and getItemId return constant values. getView reuses the row
 * view it is given when it is not null, and builds one otherwise, then rebinds every visible part
 * so recycled rows do not keep old content.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.clicks.ClickCallback;
import app.db.DatabaseManager;
import app.db.DictionaryDao;
import app.dialogs.AppContext;
import app.dialogs.StudyHelper;
import app.items.EditableRowView;
import app.items.TextRowView;
import app.items.WordHeaderView;
import app.model.Dictionary;
import app.model.Language;
import dispatch.DispatchComparator;
import app.ui.handlers.Dimens;
import app.ui.handlers.DrawerItemClickListener;
import app.ui.handlers.LanguageCode;
import app.util.AppUtils;

import com.torrefen.ALanguageAdd;
import com.torrefen.ANavigationDrawerFragment;
import com.torrefen.ATrainSelect;
import com.torrefen.R;
import com.torrefen.property.AProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A BaseAdapter for list rows.
 */
public final class ListRowAdapter extends BaseAdapter {

	/**
	 * 0 from the no-argument constructor; 1, 2 and 3 from the typed constructors.
	 */
	public final int mode;
	/**
	 * Mode 0: AppContext; mode 1: ALanguageAdd chooser; mode 2: ANavigationDrawerFragment; mode 3:
	 * ATrainSelect.
	 */
	public Object owner;
	/**
	 * Mode 0: ArrayList of Language; mode 1: the ALanguageAdd activity used to build rows; mode 2:
	 * dictionaries; mode 3: Integer type codes.
	 */
	public Object items;
	/**
	 * Mode 0: AProperty host; mode 1: the language list shown; mode 2: the Activity used as
	 * Context; mode 3: the Context.
	 */
	public Object extra;

	/**
	 * Leaves owner, items and extra null, so the caller must assign them before the list asks for
	 * a count or views; getCount would otherwise throw NullPointerException.
	 */
	public ListRowAdapter() {
		super();
		this.mode = 0;
	}

	@Override
	public final int getCount() {
		// Mode 2 adds three rows after the dictionaries: with 4 dictionaries getCount returns 7,
		// and positions 4, 5 and 6 are the fixed rows.
		switch (this.mode) {
			case 0:
				return ((ArrayList) this.items).size();
			case 1:
				List languages = (List) this.extra;
				return languages.size();
			case 2:
				ArrayList categoryList = (ArrayList) this.items;
				return categoryList.size() + 3;
			default:
				ArrayList typeList = (ArrayList) this.items;
				return typeList.size();
		}
	}

	@Override
	public final Object getItem(int i) {
		// No item objects are exposed in any mode; callers get rows only through getView.
		switch (this.mode) {
			case 0:
				return null;
			case 1:
				return null;
			case 2:
				return null;
			default:
				return null;
		}
	}

	@Override
	public final long getItemId(int i) {
		// Every row reports id 0, whatever the mode.
		switch (this.mode) {
			case 0:
				return 0;
			case 1:
				return 0;
			case 2:
				return 0;
			default:
				return 0;
		}
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		View outView;
		switch (this.mode) {
			// The second bindText argument is always true in this mode.
			case 0: {
				Language language;
				ArrayList languages = (ArrayList) this.items;
				if (position < 0 || position > languages.size()) {
					language = null;
				} else {
					language = (Language) languages.get(position);
				}
				outView = (TextRowView) view;
				TextRowView textRowView = (TextRowView) outView;
				if (textRowView == null) {
					AProperty host = (AProperty) this.extra;
					AppContext appContext = (AppContext) this.owner;
					outView = new TextRowView(host, appContext);
				}
				textRowView = (TextRowView) outView;
				textRowView.bindText(language, true);
				break;
			}
			// bindText's flag is true only when the chooser is in mode 2; each row then gets
			// medium padding on all four sides whenever the chooser has settings.
			case 1: {
				Language language2;
				final List languageList = (List) this.extra;
				final ALanguageAdd languageChooser = (ALanguageAdd) this.owner;
				if (position < 0 || position > languageList.size()) {
					language2 = null;
				} else {
					language2 = (Language) languageList.get(position);
				}
				outView = (TextRowView) view;
				TextRowView view3 = (TextRowView) outView;
				if (view3 == null) {
					ALanguageAdd parentActivity = (ALanguageAdd) this.items;
					int defaultValue = ALanguageAdd.DEFAULT_MODE;
					AppContext t = languageChooser.getSettings();
					outView = new TextRowView(parentActivity, t);
				}
				view3 = (TextRowView) outView;
				view3.bindText(language2, languageChooser.mode == 2);
				int padding = Dimens.paddingMedium;
				AppContext settings = languageChooser.getSettings();
				View textView = view3.textView;
				if (textView != null && settings != null) {
					settings.getAppUtils().getClass();
					textView.setPaddingRelative(padding, padding, padding, padding);
				}
				break;
			}
			case 2: {
				Dictionary dictionary2;
				final ArrayList categoryListCopy = (ArrayList) this.items;
				final ANavigationDrawerFragment navigationDrawerFragment = (ANavigationDrawerFragment) this.owner;
				// Positions past the dictionaries give a null dictionary, which marks one of the
				// fixed rows.
				if (position >= 0 && position < categoryListCopy.size()) {
					dictionary2 = (Dictionary) categoryListCopy.get(position);
				} else {
					dictionary2 = null;
				}
				Button button = null;
				Button button2 = null;
				EditableRowView cEditableRowViewRelativeLayout;
				// The two buttons are built only for fresh rows; the second is kept in the row's
				// tag so a recycled row gets a listener for its new position.
				if (view == null) {
					Activity hostActivity = navigationDrawerFragment.getHostActivity();
					button = new Button(hostActivity);
					hostActivity = navigationDrawerFragment.getHostActivity();
					button2 = new Button(hostActivity);
					Context context = (Context) this.extra;
					Button actionButton = navigationDrawerFragment.actionButton;
					AppContext settings2 = navigationDrawerFragment.getSettings();
					DatabaseManager dbHelper = navigationDrawerFragment.getDbHelper();
					cEditableRowViewRelativeLayout = new EditableRowView(context, dictionary2, actionButton, button, button2, settings2, dbHelper);
					cEditableRowViewRelativeLayout.setTag(button2);
				} else {
					cEditableRowViewRelativeLayout = (EditableRowView) view;
					button2 = (Button) cEditableRowViewRelativeLayout.getTag();
				}
				// button is non-null only for a fresh row, so its ClickCallback is set once;
				// button2 gets a new listener on every bind so it reports the current position.
				if (button != null) {
					button.setOnClickListener(new ClickCallback(8, this, cEditableRowViewRelativeLayout));
				}
				if (button2 != null) {
					button2.setOnClickListener(new DrawerItemClickListener(this, position));
				}
				// Rows after the dictionaries: add, statistics, settings
				int rowType = -1;
				// With 4 dictionaries, position 4 gives row type 0 (add), 5 gives 3 (statistics),
				// 6 gives 2 (settings), and any dictionary row gives 1.
				if (dictionary2 != null) {
					rowType = 1;
				}
				if (rowType < 0) {
					if (position == categoryListCopy.size()) {
						rowType = 0;
					} else if (position == categoryListCopy.size() + 1) {
						rowType = 3;
					} else rowType = 2;
				}
				LanguageCode systemNavigationModel = navigationDrawerFragment.navigationModel;
				boolean enableEditMode = navigationDrawerFragment.autoClickEdit;
				Long currentDictionaryId = navigationDrawerFragment.getCurrentDictionaryId();
				DatabaseManager databaseManager = navigationDrawerFragment.getDbHelper();
				AppContext appSettings = navigationDrawerFragment.getSettings();
				TextView icText = cEditableRowViewRelativeLayout.countText;
				View trailingView = cEditableRowViewRelativeLayout.trailing;
				View rightColumn = cEditableRowViewRelativeLayout.rightColumn;
				View leftColumn = cEditableRowViewRelativeLayout.leftColumn;
				Context tContext = cEditableRowViewRelativeLayout.context;
				TextView addLabel = cEditableRowViewRelativeLayout.addLabel;
				// The row view keeps its dictionary and row type for its own later use.
				cEditableRowViewRelativeLayout.data = dictionary2;
				cEditableRowViewRelativeLayout.pendingValue = rowType;
				TextView subtitleText = cEditableRowViewRelativeLayout.subtitleText;
				// Cleared on every bind so a recycled row never shows an old count; only
				// dictionary rows set it again.
				subtitleText.setText(null);
				subtitleText.setVisibility(View.GONE);
				// All styling and content below needs settings; without them the row keeps only
				// the subtitle reset above.
				if (appSettings != null) {
					cEditableRowViewRelativeLayout.content.setBackgroundColor(AppUtils.getThemedColorValue(tContext, R.color.white2));
					int backgroundColor = tContext.getResources().getColor(AppUtils.getThemedColorId(R.color.color_10));
					cEditableRowViewRelativeLayout.setBackgroundColor(backgroundColor);
					addLabel.setTextColor(tContext.getResources().getColor(AppUtils.getThemedColorId(R.color.color_1)));
					org.apache.xmlbeans.impl.values.a_2.u(R.color.color_2, tContext.getResources(), icText);
					// Fixed rows show just a label and the trailing view, with both columns hidden
					// and delete mode off.
					if (rowType == 0) {
						addLabel.setVisibility(View.VISIBLE);
						leftColumn.setVisibility(View.INVISIBLE);
						rightColumn.setVisibility(View.GONE);
						cEditableRowViewRelativeLayout.setDeleteMode(false, appSettings);
						addLabel.setText(R.string.add);
						trailingView.setVisibility(View.VISIBLE);
					} else if (rowType == 2) {
						addLabel.setVisibility(View.VISIBLE);
						leftColumn.setVisibility(View.INVISIBLE);
						rightColumn.setVisibility(View.GONE);
						addLabel.setText(R.string.settings);
						trailingView.setVisibility(View.VISIBLE);
						cEditableRowViewRelativeLayout.setDeleteMode(false, appSettings);
					} else if (rowType == 3) {
						addLabel.setVisibility(View.VISIBLE);
						leftColumn.setVisibility(View.INVISIBLE);
						rightColumn.setVisibility(View.GONE);
						addLabel.setText(R.string.statistics);
						trailingView.setVisibility(View.VISIBLE);
						cEditableRowViewRelativeLayout.setDeleteMode(false, appSettings);
					} else if (rowType == 4) {
						addLabel.setVisibility(View.VISIBLE);
						leftColumn.setVisibility(View.INVISIBLE);
						rightColumn.setVisibility(View.GONE);
						addLabel.setText(R.string.sets_of_words);
						trailingView.setVisibility(View.VISIBLE);
						cEditableRowViewRelativeLayout.setDeleteMode(false, appSettings);
					} else {
						addLabel.setVisibility(View.INVISIBLE);
						leftColumn.setVisibility(View.VISIBLE);
						rightColumn.setVisibility(View.VISIBLE);
						trailingView.setVisibility(View.INVISIBLE);
						icText.setVisibility(View.VISIBLE);
						cEditableRowViewRelativeLayout.setDeleteMode(enableEditMode, appSettings);
						StudyHelper studyHelper = appSettings.getStudyHelper();
						int languageId = dictionary2.languageId;
						studyHelper.getClass();
						Language fromLanguageCode = StudyHelper.findLanguage(languageId);
						// The word count is read from the meta table on each bind, by dictionary
						// id.
						int wordCount = databaseManager.getMetaTable().countInDictionary(dictionary2.id);
						String countText = org.apache.xmlbeans.impl.values.a_2.l(wordCount, appSettings.getAppUtils());
						AppUtils textUtils = appSettings.getAppUtils();
						long count = wordCount;
						textUtils.getClass();
						String slovo;
						// A word suffix is added only when a navigation model is set: RU picks one
						// of three forms, any other model uses the singular string only for
						// exactly 1.
						if (systemNavigationModel != null) {
							if (systemNavigationModel == LanguageCode.RU) {
								// Russian plural forms: one, few, many
								String[] forms = {"слово", "слова", "слов"};
								if (count < 0L) {
									count *= -1L;
								}
								// Traces: 21 gives last two digits 21, last digit 1, index 0; 34
								// gives last digit 4, index 1; 12 falls in 5..19, index 2; 107
								// gives last two digits 7, index 2.
								int lastTwoDigits = (int) (count % 100L);
								int lastDigit = (int) (count % 10L);
								int[] formIndexes = {2, 0, 1, 1, 1, 2};
								slovo = forms[lastTwoDigits > 4 && lastTwoDigits < 20 ? 2 : formIndexes[lastDigit >= 6 ? 5 : lastDigit]];
							} else {
								slovo = tContext.getResources().getString(count == 1L ? R.string.a_word : R.string.words2);
							}
						} else {
							slovo = null;
						}
						if (slovo != null) {
							countText = org.apache.xmlbeans.impl.values.a_2.p(countText, " ", slovo);
						}
						cEditableRowViewRelativeLayout.titleText.setText(fromLanguageCode != null ? tContext.getString(fromLanguageCode.nameRes) : null);
						// Two leading spaces are added, and the first is drawn as the upload icon,
						// sized to the subtitle's line height.
						if (dictionary2.isUploadPending()) {
							String stringBuilder = "  ".concat(countText == null ? "" : countText);
							SpannableStringBuilder varBuilder = new SpannableStringBuilder(stringBuilder);
							appSettings.getAppUtils().getClass();
							Drawable cDrawable = AppUtils.getUploadIcon(tContext);
							cDrawable.setBounds(0, 0, subtitleText.getLineHeight(), subtitleText.getLineHeight());
							ImageSpan cImageSpan = new ImageSpan(cDrawable);
							// Covering only the first character.
							varBuilder.setSpan(cImageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							subtitleText.setText(varBuilder);
						} else {
							subtitleText.setText(countText);
						}
						subtitleText.setVisibility(View.VISIBLE);
						cEditableRowViewRelativeLayout.updateHighlight(currentDictionaryId, appSettings);
						// Below 100 the badge shows formatted percent text; at 100 or more it has
						// no text and a themed full circle.
						int percent = dictionary2.progress;
						String perTxt;
						if (percent < 100) {
							AppUtils layoutUtils = appSettings.getAppUtils();
							Integer percentValue = percent;
							layoutUtils.getClass();
							perTxt = AppUtils.formatPercent(percentValue);
						} else {
							perTxt = null;
						}
						icText.setText(perTxt);
						// Backgrounds step by 5 from the top down: 67 gives circle_65, 95 gives
						// circle_95, and anything under 5, negatives included, gives circle_0.
						if (percent >= 100) {
							appSettings.getAppUtils();
							icText.setBackgroundResource(AppUtils.getThemedDrawableId(R.drawable.circle_100));
						} else if (percent >= 95) {
							icText.setBackgroundResource(R.drawable.circle_95);
						} else if (percent >= 90) {
							icText.setBackgroundResource(R.drawable.circle_90);
						} else if (percent >= 85) {
							icText.setBackgroundResource(R.drawable.circle_85);
						} else if (percent >= 80) {
							icText.setBackgroundResource(R.drawable.circle_80);
						} else if (percent >= 75) {
							icText.setBackgroundResource(R.drawable.circle_75);
						} else if (percent >= 70) {
							icText.setBackgroundResource(R.drawable.circle_70);
						} else if (percent >= 65) {
							icText.setBackgroundResource(R.drawable.circle_65);
						} else if (percent >= 60) {
							icText.setBackgroundResource(R.drawable.circle_60);
						} else if (percent >= 55) {
							icText.setBackgroundResource(R.drawable.circle_55);
						} else if (percent >= 50) {
							icText.setBackgroundResource(R.drawable.circle_50);
						} else if (percent >= 45) {
							icText.setBackgroundResource(R.drawable.circle_45);
						} else if (percent >= 40) {
							icText.setBackgroundResource(R.drawable.circle_40);
						} else if (percent >= 35) {
							icText.setBackgroundResource(R.drawable.circle_35);
						} else if (percent >= 30) {
							icText.setBackgroundResource(R.drawable.circle_30);
						} else if (percent >= 25) {
							icText.setBackgroundResource(R.drawable.circle_25);
						} else if (percent >= 20) {
							icText.setBackgroundResource(R.drawable.circle_20);
						} else if (percent >= 15) {
							icText.setBackgroundResource(R.drawable.circle_15);
						} else if (percent >= 10) {
							icText.setBackgroundResource(R.drawable.circle_10);
						} else if (percent >= 5) {
							icText.setBackgroundResource(R.drawable.circle_5);
						} else {
							icText.setBackgroundResource(R.drawable.circle_0);
						}
					}
				}
				outView = cEditableRowViewRelativeLayout;
				break;
			}
			default: {
				// Mode 3 rows: a fresh view builds an icon square and a two-line text column
				// inside a RelativeLayout; a recycled view is only rebound.
				final ArrayList typeList = (ArrayList) this.items;
				final Context context = (Context) this.extra;
				final ATrainSelect trainSelect = (ATrainSelect) this.owner;
				WordHeaderView wordHeaderView;
				if (view == null) {
					int defaultValue = ATrainSelect.DEFAULT_SELECTION;
					AppContext appContext = trainSelect.getAppComponent();
					wordHeaderView = new WordHeaderView(context);
					int iconSize = Dimens.iconSize + Dimens.gap;
					int imageHeight = Dimens.iconSize;
					RelativeLayout selectorSelectedImagesHeader = new RelativeLayout(context);
					wordHeaderView.header = selectorSelectedImagesHeader;
					AppUtils appUtils = appContext.getAppUtils();
					int paddingBottom = Dimens.dividerHeight;
					appUtils.getClass();
					wordHeaderView.setPaddingRelative(0, 0, 0, paddingBottom);
					wordHeaderView.setMinimumHeight(iconSize);
					// 16 is Gravity.CENTER_VERTICAL.
					wordHeaderView.setGravity(16);

					LinearLayout selectorSelectedImages = new LinearLayout(context);
					wordHeaderView.footer = selectorSelectedImages;
					selectorSelectedImages.setOrientation(LinearLayout.HORIZONTAL);

					LinearLayout selectorSelectedTexts = new LinearLayout(context);
					selectorSelectedTexts.setOrientation(LinearLayout.VERTICAL);
					selectorSelectedTexts.setGravity(16);
					selectorSelectedTexts.setMinimumHeight(iconSize);

					appUtils = appContext.getAppUtils();
					int paddingLeft = Dimens.indent;
					int paddingRight = Dimens.gap;
					appUtils.getClass();
					selectorSelectedTexts.setPaddingRelative(paddingLeft, 0, paddingRight, 0);

					TextView titleView = new TextView(context);
					wordHeaderView.titleView = titleView;
					titleView.setText(R.string.empty);
					titleView.setMaxLines(2);
					TextView selectedCountView = new TextView(context);
					wordHeaderView.selectedCountView = selectedCountView;
					selectedCountView.setTextColor(context.getResources().getColor(R.color.color_3));
					selectedCountView.setText(R.string.empty);
					selectedCountView.setMaxLines(2);
					selectorSelectedTexts.addView(titleView);
					selectorSelectedTexts.addView(selectedCountView);
					// The footer LinearLayout is the icon, a square of iconSize, pinned to the
					// start and centred vertically; the text column fills the width.
					selectorSelectedImagesHeader.addView(selectorSelectedImages, imageHeight, imageHeight);
					selectorSelectedImagesHeader.addView(selectorSelectedTexts, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					wordHeaderView.addView(selectorSelectedImagesHeader, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
					((RelativeLayout.LayoutParams) selectorSelectedImages.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					((RelativeLayout.LayoutParams) selectorSelectedImages.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_START, RelativeLayout.TRUE);
					RelativeLayout.LayoutParams rel6 = (RelativeLayout.LayoutParams) selectorSelectedTexts.getLayoutParams();
					rel6.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					selectorSelectedTexts.setLayoutParams(rel6);

					appUtils = appContext.getAppUtils();
					Integer valueInteger = 15;
					appUtils.getClass();
					// Title text is set to size 15 and the count line to size 13.
					AppUtils.setTextSizeIfPositive(titleView, valueInteger);
					appUtils = appContext.getAppUtils();
					valueInteger = 13;
					appUtils.getClass();
					AppUtils.setTextSizeIfPositive(selectedCountView, valueInteger);
					appUtils = appContext.getAppUtils();
					paddingLeft = Dimens.paddingSmall;
					paddingRight = Dimens.paddingMedium;
					appUtils.getClass();
					selectorSelectedImagesHeader.setPaddingRelative(paddingLeft, 0, paddingRight, 0);
					wordHeaderView.applyTheme(context);
				} else {
					wordHeaderView = (WordHeaderView) view;
				}
				// An out-of-range position falls back to the first type code in the list.
				int selectedMode = (Integer) (position >= 0 && position < typeList.size() ? typeList.get(position) : typeList.get(0));
				int defaultValue = ATrainSelect.DEFAULT_SELECTION;
				final AppContext viewModel = trainSelect.getAppComponent();
				// The row keeps its type code in spacing.
				wordHeaderView.spacing = selectedMode;
				wordHeaderView.applyTheme(trainSelect);
				int titleRes;
				int iconRes;
				// Codes 1 to 6 and 8 each get their own title and icon; 0 and any other code use
				// the search-in-translations pair.
				switch (selectedMode) {
					case 1:
						titleRes = R.string.search_in_words;
						iconRes = R.drawable.ic_menu_search_word_in_translations;
						break;
					case 2:
						titleRes = R.string.match_words_and_translations;
						iconRes = R.drawable.ic_menu_match_words_and_translations;
						break;
					case 3:
						titleRes = R.string.write_word_by_translation;
						iconRes = R.drawable.ic_menu_write_word_by_translation;
						break;
					case 4:
						titleRes = R.string.sound_word_translate;
						iconRes = R.drawable.ic_menu_speak_word;
						break;
					case 5:
						titleRes = R.string.sound_translate_word;
						iconRes = R.drawable.ic_menu_speak_translation;
						break;
					case 6:
						titleRes = R.string.write_translation_by_word;
						iconRes = R.drawable.ic_menu_write_translation_by_word;
						break;
					case 8:
						titleRes = R.string.writing_words_in_examples;
						iconRes = R.drawable.ic_menu_write_word_in_example;
						break;
					default:
						titleRes = R.string.search_in_translations;
						iconRes = R.drawable.ic_menu_search_translation_in_words;
						break;
				}
				wordHeaderView.titleView.setText(titleRes);
				View footer = wordHeaderView.footer;
				viewModel.getAppUtils().getClass();
				footer.setBackgroundDrawable(AppUtils.getDrawableCompat(trainSelect, iconRes));
				// Type 8 (examples) shows savedLearnedTo, the count of words with examples; every
				// other type shows savedLearnedFrom.
				if (selectedMode == 8) {
					wordHeaderView.setSelectedCount(context, trainSelect.savedLearnedTo, trainSelect.appComponent);
				} else {
					wordHeaderView.setSelectedCount(context, trainSelect.savedLearnedFrom, trainSelect.appComponent);
				}
				outView = wordHeaderView;
				break;
			}
		}
		return outView;
	}

	/**
	 * Mode 1: chooser mode 0 lists only languages with no dictionary yet, modes 1 and 2 list every
	 * language, and any other mode starts empty.
	 */
	public ListRowAdapter(ALanguageAdd cLanguageChooser, ALanguageAdd languageAddBase) {
		super();
		this.mode = 1;
		this.owner = cLanguageChooser;
		this.items = languageAddBase;
		Language[] languages = Language.values();

		final ArrayList languageList = new ArrayList<>();
		this.extra = languageList;

		int mode = cLanguageChooser.mode;
		if (mode != 0) {
			if (mode == 1 || mode == 2) {
				Collections.addAll(languageList, languages);
			}
		} else {
			DictionaryDao dictionaryDao = cLanguageChooser.getDbHelper().getHashTable();
			cLanguageChooser.getSettings();
			final ArrayList dictionaries = dictionaryDao.getAll();

			// Only offer languages that have no dictionary yet
			for (Language language : languages) {
				boolean state = false;
				cLanguageChooser.getSettings().getStudyHelper().getClass();
				if (language != null && dictionaries != null) {
					// A language is dropped as soon as one dictionary with its id is found.
					for (Object item : dictionaries) {
						Dictionary dictionary = (Dictionary) item;
						if (dictionary != null && dictionary.languageId == language.id) {
							state = true;
							break;
						}
					}
				}
				if (!state) {
					((List) this.extra).add(language);
				}
			}
		}

		// Whenever the search field returns non-null text, the list built above is replaced by the
		// searchLevels result for that query.
		if (cLanguageChooser.searchField.getText() != null) {
			StudyHelper studyHelper = cLanguageChooser.getSettings().getStudyHelper();
			String query = cLanguageChooser.searchField.getText().toString();
			studyHelper.getClass();
			this.extra = StudyHelper.searchLevels(cLanguageChooser, query);
		}

		// Chooser mode 2 sorts with SortComparator(11); every other mode uses a DispatchComparator
		// tied to this adapter.
		if (cLanguageChooser.mode == 2) {
			Collections.sort((List) this.extra, new SortComparator(11));
		} else {
			Collections.sort((List) this.extra, new DispatchComparator(this, 1));
		}
	}

	/**
	 * Mode 2: dictionaries are fetched only here, so the drawer shows the list as it was when the
	 * adapter was built.
	 */
	public ListRowAdapter(ANavigationDrawerFragment navigationDrawerFragment, Activity activity) {
		super();
		this.mode = 2;
		this.owner = navigationDrawerFragment;
		this.extra = activity;
		DictionaryDao dictionaryDao = navigationDrawerFragment.getDbHelper().getHashTable();
		navigationDrawerFragment.getSettings();
		this.items = dictionaryDao.getAll();
	}

	/**
	 * Mode 3: type codes in display order 0, 1, 2, 3, 6, then 8 when Dimens.showExamples is set,
	 * then 4 and 5, giving 8 rows, or 7 without examples.
	 */
	public ListRowAdapter(ATrainSelect aTrainSelect, Context context) {
		super();
		this.mode = 3;
		this.owner = aTrainSelect;
		ArrayList arrayList = new ArrayList<>();
		this.items = arrayList;
		arrayList.add(Integer.valueOf(0));
		arrayList.add(Integer.valueOf(1));
		arrayList.add(Integer.valueOf(2));
		arrayList.add(Integer.valueOf(3));
		arrayList.add(Integer.valueOf(6));
		if (Dimens.showExamples) {
			arrayList.add(Integer.valueOf(8));
		}
		arrayList.add(Integer.valueOf(4));
		arrayList.add(Integer.valueOf(5));
		this.extra = context;
	}

}
