/*
 * An IOException raised with a message and nothing more.
 */
package app.text;

import java.io.IOException;

public final class DeckFormatException extends IOException
{
	public DeckFormatException(String message)
	{
		super(message);
	}
}
