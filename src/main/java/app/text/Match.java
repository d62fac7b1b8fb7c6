package app.text;

import java.util.Hashtable;

/**
 * Which seats of the table are taken, and whether a match is running; seatedCount tracks how many seats are taken so isFull needs no scan.
 */
public abstract class Match implements Streamable
{
	public boolean[] seated;
	private int seatedCount;
	public boolean running;
	public Host host;

	public Match()
	{
		this.seatedCount = 0;
		this.running = false;
	}

	public abstract void setup(Hashtable hashtable, Host host);

	public abstract void reset();

	public abstract boolean forfeit(int seat);

	public abstract boolean abandon();

	public boolean endNow()
	{
		return abandon();
	}

	public final void fireChanged()
	{
		this.host.notifyChanged();
	}

	public final void endMatch(Streamable result)
	{
		this.running = false;
		this.host.onMatchEnd(result);
		fireChanged();
	}

	public final void setSeated(int seat, boolean value)
	{
		// Only a real change adjusts seatedCount and notifies, keeping seatedCount equal to the number of
		// seats taken.
		if (this.seated[seat] != value)
		{
			this.seated[seat] = value;
			this.seatedCount = this.seatedCount + ((value ? 1 : -1));
			fireChanged();
		}
	}

	public final boolean isFull()
	{
		// Full means every seat taken and no match running.
		if (this.seatedCount == this.seated.length && !this.running)
		{
			return true;
		}
		return false;
	}

	public boolean hasTurn(int seat)
	{
		return false;
	}

	public void refresh()
	{
		fireChanged();
		if (this.running)
		{
			this.host.refresh();
		}
	}

	public boolean canRestart()
	{
		return false;
	}

	public static boolean hasRd(Hashtable hashtable)
	{
		if (hashtable.get("rd") != null)
		{
			return true;
		}
		return false;
	}

	public static boolean missingPl(Hashtable hashtable)
	{
		if (hashtable.get("pl") == null)
		{
			return true;
		}
		return false;
	}

	public static boolean missingFf(Hashtable hashtable)
	{
		if (hashtable.get("ff") == null)
		{
			return true;
		}
		return false;
	}
}
