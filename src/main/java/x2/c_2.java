/*
 * A mutable pattern whose strings start null, c and h start at 0 and b starts at -1. With h at 0
 * none of the optional fields is checked, and h 3 checks the id and the text.
 */
package x2;

/**
 * The app's pattern of a view in a path, moved into this package by the shrinker: a class name, b index (-1 any),
 * c id, d text, e tag, f description, g hint, h which of them are checked (bits 1 id, 2 text, 4 tag, 8 description,
 * 16 hint).
 */
public class c_2 {
    public String a;
    public int b = -1;
    public int c;
    public String d;
    public String e;
    public String f;
    public String g;
    public int h;
}
