package app.support;

/** Common base of the voice panel's suggestion loader and its callbacks holder; it adds nothing. */
public abstract class SuggestionBase {
}
