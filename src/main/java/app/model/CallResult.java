package app.model;

/**
 * The result a login callback gets on success.
 */
public class CallResult {
}
