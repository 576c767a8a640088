/*
 * Row sizes taken from Dimens when this class initializes; each constant keeps the value Dimens
 * held then.
 */
package app.ui.handlers;

/** Sizes of the word-list rows (px, from Dimens). */
public final class TrainTemplate {
    public static final int ROW_HEIGHT = Dimens.rowHeight;
    public static final int ITEM_HEIGHT = Dimens.itemHeight;
    public static final int DIVIDER_HEIGHT = Dimens.dividerHeight;
    public static final int TEXT_MARGIN = Dimens.margin;
    public static final int PADDING = Dimens.padding;
    public static final int PADDING_START = Dimens.paddingMedium;
    public static final int CHECKBOX_SIZE = Dimens.checkboxSize;
    /**
     * Reuses the row height, so labels start one row height in from the start edge.
     */
    public static final int LABEL_MARGIN_START = Dimens.rowHeight;
}
