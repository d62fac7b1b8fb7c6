package app.text;

import java.util.Hashtable;

/**
 * Selection state over flags, where count tracks how many flags are set so isFull needs no scan.
 */
public abstract class Match implements Streamable
{
	public boolean[] seated;
	private int seatedCount;
	public boolean running;
	public Host host;

	public Match()
	{
		super();
		this.seatedCount = 0;
		this.running = false;
		return;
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
		return;
	}

	public final void endMatch(Streamable result)
	{
		this.running = false;
		this.host.onMatchEnd(result);
		fireChanged();
		return;
	}

	public final void setSeated(int seat, boolean value)
	{
		// Only a real change adjusts count and notifies, keeping count equal to the number of set
		// flags.
		if (this.seated[seat] != value)
		{
			this.seated[seat] = value;
			this.seatedCount = this.seatedCount + ((value ? 1 : -1));
			fireChanged();
		}
		return;
	}

	public final boolean isFull()
	{
		// Full means every flag set and no pending dirty state.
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
		return;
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
