/*
 * Contract exposing a key name and an integer-code value lookup that takes a fallback.
 */
package app.text;

public interface Keyed {
    String getKeyName();

    Object lookupValue(int code, Object fallback);
}
