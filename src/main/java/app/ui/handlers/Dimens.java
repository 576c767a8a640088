/*
 * Holds process-wide settings and pixel sizes as plain static fields that screens read directly.
 * Loading the class runs init once: it turns fixed dp amounts into px from the system display
 * density and fills many alias fields with the same few values. Settings and user ids start at
 * their defaults until other code stores new values. The small accessors read or guard these
 * fields, so their results depend on what was stored last.
 */
package app.ui.handlers;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.DecimalFormat;

import app.model.Language;

/**
 * App-wide static state: screen metrics in px (computed from the display when the class is first
 * used; AppUtils.initAppSettings and updateScreenMetrics refresh the dp and screen fields), the
 * shown-field settings, the signed-in user ids read by AppUtils.readSettings, formats and keys.
 */
public final class Dimens {
	// Keys the app sends to its servers: not in the code, left empty.
	public static String apiKey = "";
	public static String appKey = "";
	public static String appKeyQuery = "";
	public static String voiceApiKey = "";
	public static String accessKey = "";
	public static String clientTag = "";
	public static String postSuffix = "";

	public static final String siteUrl = "http://vocab-site.example";
	public static final String ratingUrl = "market://details?id=com.torrefen";

	/**
	 * Pattern "0" prints a whole number with no grouping, so 42.6 prints as 43.
	 */
	public static final DecimalFormat percentFormat = new DecimalFormat("0");
	/**
	 * Prints at most two decimals and drops trailing zeros: 2.0 prints as 2, 1.5 as 1.5 and 1.234
	 * as 1.23.
	 */
	public static final DecimalFormat sizeFormat = new DecimalFormat("0.##");
	public static final int pageSize = 50;

	// Debug output and logging stay off.
	public static boolean debug;
	public static boolean debugMode;
	public static boolean logEnabled;

	// Theme: colour theme 1 and night mode off until AppUtils.loadNightModeSettings reads them.
	public static int colorTheme = 1;
	/**
	 * nightMode and tintIcons have no initialiser, so they start false.
	 */
	public static boolean nightMode;
	public static boolean tintIcons;

	// Shown fields, read from the settings by AppUtils.loadAllSettings (default true).
	public static boolean showTranscription = true;
	public static boolean showAdditionTranslations = true;
	public static boolean showExamples = true;
	public static boolean showImages = true;
	public static boolean downloadDataFromServer = true;
	public static boolean shuffleTranslations = true;

	// Training and screen options, all on.
	public static boolean shuffleLetters = true;
	/**
	 * showAnswer and autoPlay have no initialiser, so they start false.
	 */
	public static boolean showAnswer;
	public static boolean autoPlay;
	public static boolean autoTranslate = true;
	public static boolean animationsEnabled = true;
	public static boolean showTopBar = true;
	public static boolean showBottomBar = true;
	public static boolean showSideBar = true;
	public static boolean showExtraBar = true;
	public static boolean showExtraWord = true;
	public static boolean showExtraTranslation = true;
	public static boolean showSecondTranslation = true;
	public static boolean showNonFittingText = true;
	public static boolean translationCompact = true;
	public static boolean slidesEnabled = true;
	public static boolean searchEnabled = true;
	public static boolean tickEnabled = true;
	public static boolean trainingEnabled = true;
	public static boolean syncEnabled = true;
	public static boolean useHistory = true;
	public static boolean enabled = true;
	public static boolean active = true;
	public static boolean ready = true;
	public static boolean initialized = true;
	/**
	 * fullScreenDialog, extendHeight and storedFlag have no initialiser and start false.
	 */
	public static boolean fullScreenDialog;
	public static boolean extendHeight;
	public static boolean statusBarColorSupported = true;
	public static boolean storedFlag;

	// Signed-in user: the local and the server user id (both set or both null), the sync state and
	// the last server time, as AppUtils.readSettings loads them.
	public static Long firstSavedId;
	public static Long secondSavedId;
	/**
	 * savedIdState starts at 0, and savedTime stays 0 until setServerTime receives a non-null
	 * time.
	 */
	public static int savedIdState;
	public static long savedTime;

	// Screen and fixed sizes in px.
	public static int screenWidth, screenHeight, statusBarHeight;
	public static boolean largeScreen;
	public static int dp1, dp2, dp3, dp5, dp6, dp7, dp8, dp10, dp15, dp18, dp20, dp30, dp40, dp45, dp50, dp60, dp100, dp150;
	public static int x, z, E, A, I, F, L;
	public static int tinyPadding, spaceTiny, dividerHeight, dividerSize, rowSpacing, shadowOffset, iconTopOffset, iconBottomInset;
	public static int smallPadding, paddingSmall, paddingNarrow, spacingSmall, spaceSmall, gapSmall, smallMargin, marginSmall, MARGIN_SMALL,
			insetSize, inset, dotMargin, iconTextGap, chipMargin, contentPadding, itemBottomPadding, textBottomPadding, dayCellMargin;
	public static int padding, paddingDefault, paddingMedium, mediumPadding, spacing, spacingMedium, spaceMedium, gap, margin, marginMedium,
			itemPadding, spinnerPadding, iconPadding, sidePadding, horizontalPadding, endPadding, textEndPadding, textEndMargin,
			titleEndPadding, titleExtraPadding, statGap, unit, paddingUnit, dialogPadding, dateStartPadding, indent, sideMargin,
			iconCorner, cornerRadius, lineMargin, minTextGap, scrollMargin, scrollPadding, questionPadding, dotSize, scoreExtra,
			CHART_PADDING, chartPadding, imagesPadding, marginImages, photoPadding, menuStartPadding, tagOffset;
	public static int paddingLarge, largePadding, paddingWide, spacingLarge, spaceLarge, marginLarge, largeMargin, MARGIN_LARGE, topMargin,
			bottomMargin, screenMargin, landscapeMargin, marginHeight, paddingHeight, extraHeight, widthOffset, widthExtra, baseOffset, offsetUnit;
	public static int iconSize, checkboxSize, checkBoxSize, arrowSize, deleteIconSize, statIconSize, dayCellSize,
			syncIconBaseWidth, syncIconExtraWidth, syncIconLayoutWidth, checkColumnWidth, shiftSize, slideOffset;
	public static int rowHeight, rowMinHeight, itemHeight, buttonSize, menuButtonSize, lineHeight, headerHeight, adHeight, bannerHeight,
			itemWidthExtra, menuMinWidth, spinnerWidth, translationsShowHeight, heightUnit, widthUnit, widthStep, sizeUnit, itemWidthUnit,
			imageHalfSize, baseUnit;
	public static int imageSize, minImageSize, unitSize, baseSize, blockSize, largeUnit, cellSize, defaultScreenUnit, dialogUnit,
			dialogSizeUnit, baseDelay, baseTimeout, chartHeight, expandedHeight, minListHeight, imagesPanelWidth, photoWidth, baseWidth,
			dialogWidth, changePassDialogSize, subscriptionsDialogSize;
	public static float sectionMinHeight;

	static {
		// Runs once, the first time the class is used. Resources.getSystem gives the metrics of
		// the whole display without any Context, and init is not run again, so screenWidth and
		// screenHeight keep the values of that moment.
		init(Resources.getSystem().getDisplayMetrics());
	}

	/**
	 * Computes every px size from the display density and takes the screen size from the display.
	 */
	private static void init(DisplayMetrics metrics) {
		// Density is pixels per dp; at 2.0, 10 dp becomes 20 px.
		float d = metrics.density;
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		// Large means the shorter side is at least 600 dp. A 1080 by 2340 px screen at density
		// 2.75 has a shorter side of about 393 dp and is not large; a 1600 px side at density 2
		// gives 800 dp and is large.
		largeScreen = Math.min(metrics.widthPixels, metrics.heightPixels) / d >= 600;
		// A fixed 24 dp rather than a height the system reports, for example 48 px at density 2.
		statusBarHeight = px(d, 24);
		dp1 = px(d, 1); dp2 = px(d, 2); dp3 = px(d, 3); dp5 = px(d, 5); dp6 = px(d, 6); dp7 = px(d, 7); dp8 = px(d, 8);
		dp10 = px(d, 10); dp15 = px(d, 15); dp18 = px(d, 18); dp20 = px(d, 20); dp30 = px(d, 30); dp40 = px(d, 40);
		dp45 = px(d, 45); dp50 = px(d, 50); dp60 = px(d, 60); dp100 = px(d, 100); dp150 = px(d, 150);
		// These short names copy values computed on the lines above, so they must come after the
		// dp fields.
		x = dp1; z = dp5; E = dp5; A = dp10; I = dp20; F = dp30; L = dp45;
		// A chained assignment gives every name in the chain the same value, here 2 dp. The value
		// comes from init, not from the group a field is declared in; for example widthUnit is
		// declared beside the 50 dp sizes but ends up 60 dp.
		tinyPadding = spaceTiny = dividerHeight = dividerSize = rowSpacing = shadowOffset = iconTopOffset = iconBottomInset = dp2;
		// unit is declared among the medium sizes but gets 5 dp here, not 10 dp.
		smallPadding = paddingSmall = paddingNarrow = spacingSmall = spaceSmall = gapSmall = smallMargin = marginSmall = MARGIN_SMALL
				= insetSize = inset = unit = dotMargin = iconTextGap = chipMargin = contentPadding = itemBottomPadding = textBottomPadding = dayCellMargin = dp5;
		padding = paddingDefault = paddingMedium = mediumPadding = spacing = spacingMedium = spaceMedium = gap = margin = marginMedium
				= itemPadding = spinnerPadding = iconPadding = sidePadding = horizontalPadding = endPadding = textEndPadding = textEndMargin
				= titleEndPadding = titleExtraPadding = statGap = paddingUnit = dialogPadding = dateStartPadding = sideMargin
				= iconCorner = cornerRadius = lineMargin = minTextGap = scrollMargin = scrollPadding = questionPadding = dotSize = scoreExtra
				= CHART_PADDING = chartPadding = imagesPadding = marginImages = photoPadding = menuStartPadding = tagOffset = dp10;
		paddingLarge = largePadding = paddingWide = spacingLarge = spaceLarge = marginLarge = largeMargin = MARGIN_LARGE = topMargin
				= bottomMargin = screenMargin = landscapeMargin = marginHeight = paddingHeight = extraHeight = widthOffset = widthExtra
				= baseOffset = offsetUnit = dp20;
		iconSize = checkboxSize = checkBoxSize = arrowSize = deleteIconSize = statIconSize = dayCellSize
				= syncIconBaseWidth = syncIconExtraWidth = syncIconLayoutWidth = slideOffset = dp30;
		rowHeight = rowMinHeight = itemHeight = buttonSize = menuButtonSize = lineHeight = headerHeight = adHeight = bannerHeight
				= itemWidthExtra = menuMinWidth = spinnerWidth = translationsShowHeight = heightUnit = sizeUnit
				= itemWidthUnit = imageHalfSize = baseUnit = dp50;
		// imageSize must be set here before checkColumnWidth is computed from it further down; if
		// that line came first, checkColumnWidth would read 0 and be only 10 dp.
		imageSize = minImageSize = unitSize = baseSize = blockSize = largeUnit = cellSize = defaultScreenUnit = dialogUnit
				= dialogSizeUnit = baseDelay = baseTimeout = chartHeight = expandedHeight = minListHeight = imagesPanelWidth = photoWidth
				= dp100;
		// ATrainSelect's training rows start their texts this far in, clear of the 30 dp icon at their start; a search
		// field's clean/paste box (AppUtils.bindSearchField) keeps this width, one button, while the clean box shows
		indent = dp50;
		// ATrainSelect is five width units wide: 300 dp
		widthUnit = dp60;
		// AWordAdd opened from another app (PROCESS_TEXT, SEND) is six of these wide: 300 dp, as wide as the other
		// dialog windows; its panels slide in from this far
		shiftSize = dp50;
		// WordSetRowView starts its text column this far in, past the image card
		checkColumnWidth = imageSize + dp10;
		// AUserEdit is four steps and widthExtra wide: 340 dp, as wide as the other account dialogs
		widthStep = px(d, 80);
		// 300 dp is converted in one step, so it is truncated only once: at density 2.625 this
		// gives 787 px, while three times dp100 (262) would give 786.
		baseWidth = dialogWidth = changePassDialogSize = subscriptionsDialogSize = px(d, 300);
		// The int dp50 widens to float, so this holds a whole px count, for example 100.0 at
		// density 2.
		sectionMinHeight = dp50;
	}

	private static int px(float density, int dp) {
		// The cast truncates toward zero: 5 dp at density 1.5 is 7.5 and becomes 7, and 1 dp at
		// density 0.75 becomes 0 px.
		return (int) (dp * density);
	}

	public static Long getUserId() {
		// Returns null while no local id is stored, so callers must handle null.
		return firstSavedId;
	}

	public static Long getUserSrvId() {
		return secondSavedId;
	}

	/** Signed in while AppUtils.readSettings found a valid pair of user ids. */
	public static boolean isSignedIn() {
		// If only one of the two ids is set, the user counts as signed out.
		return firstSavedId != null && secondSavedId != null;
	}

	/** Images added or replaced while editing are marked as new. */
	public static boolean markNewImages() {
		// Always true; no setting is read.
		return true;
	}

	/** Keeps the time the server last reported; a null report keeps the old one. */
	public static void setServerTime(Long serverTime) {
		// Unboxing a null Long into the long field would throw NullPointerException, and this
		// check also prevents that.
		if (serverTime != null) {
			savedTime = serverTime;
		}
	}

	/** Current interface language's help page: not in the code, so none is opened. */
	public static String getHelpUrl(Language language) {
		return "";
	}
}
