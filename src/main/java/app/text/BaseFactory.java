/*
 * Supplies the round model and the options text for a table; the options are read only as keys
 * that are present or absent.
 */
package app.text;

import java.util.Hashtable;

/** The game description: makes the round model and names a table's options. */
public abstract class BaseFactory extends KeyedStrings {
	public final Match createRound() {
		return new SpadesRound();
	}

	/**
	 * Each of su, ps and rd that is present adds its text in that fixed order, joined by commas.
	 * Values are ignored, and null comes back when none is set.
	 */
	public final String buildText(Hashtable properties, ResourceReader reader) {
		StringBuffer text = new StringBuffer();
		if (properties.get("su") != null) {
			text.append(reader.getString(1716521441));
		}
		if (properties.get("ps") != null) {
			text.append(text.length() > 0 ? ", " : "").append(reader.getString(1716521452));
		}
		if (properties.get("rd") != null) {
			text.append(text.length() > 0 ? ", " : "").append(reader.getString(1716521447));
		}
		return text.length() > 0 ? text.toString() : null;
	}

	public String getLabel() {
		return "";
	}
}
