package app.text;

import java.util.Hashtable;

/**
 * Selection state over flags, where count tracks how many flags are set so isFull needs no scan.
 */
public abstract class Match implements Streamable
{
	public boolean[] winners;
	private int count;
	public boolean dirty;
	public Host host;

	public Match()
	{
		super();
		this.count = 0;
		this.dirty = false;
		return;
	}

	public abstract void setup(Hashtable hashtable, Host host);

	public abstract void reset();

	public abstract boolean canSelect(int index);

	public abstract boolean isValid();

	public boolean isAvailable()
	{
		return isValid();
	}

	public final void fireChanged()
	{
		this.host.notifyChanged();
		return;
	}

	public final void assign(Streamable source)
	{
		this.dirty = false;
		this.host.copyFrom(source);
		fireChanged();
		return;
	}

	public final void markEntry(int index, boolean value)
	{
		// Only a real change adjusts count and notifies, keeping count equal to the number of set
		// flags.
		if (this.winners[index] != value)
		{
			this.winners[index] = value;
			this.count = this.count + ((value ? 1 : -1));
			fireChanged();
		}
		return;
	}

	public final boolean isFull()
	{
		// Full means every flag set and no pending dirty state.
		if (this.count == this.winners.length && !this.dirty)
		{
			return true;
		}
		return false;
	}

	public boolean canDeselect(int index)
	{
		return false;
	}

	public void refresh()
	{
		fireChanged();
		if (this.dirty)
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
