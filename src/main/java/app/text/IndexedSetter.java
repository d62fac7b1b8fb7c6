/*
 * Declares one callback for storing a value at an index.
 */
package app.text;

public interface IndexedSetter
{
	void setAt(int index, Object value);
}
