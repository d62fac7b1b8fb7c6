/*
 * Holds an ordered list of cards and supports lookup, removal, sorting, copying and streaming.
 * Removal and lookup share one linear scan, findCard, which compares with Card.matches and acts
 * only on the first match. writeTo puts a short count followed by each card, and readState reads
 * that same layout back.
 */
package app.text;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class Hand implements Streamable
{
	public CopyableVector cards;
	private boolean frozen;

	/**
	 * The byte argument only selects this public constructor, which builds an empty hand.
	 */
	public Hand(byte unused)
	{
		this();
	}

	private Hand()
	{
		this.cards = new CopyableVector();
		this.frozen = false;
	}

	// Builds a full deck: ranks 2 to 14 in each of the four suits.
	public Hand(int unused, boolean unusedFlag)
	{
		int rank;
		int suit;

		this.cards = new CopyableVector();
		this.frozen = false;
		rank = 2;
		// 13 ranks times 4 suits gives 52 cards, ordered by rank first.
		while (rank <= 14)
		{
			for (suit = 0; suit < 4; suit++)
			{
				addCard(new Card(rank, suit));
			}
			rank++;
		}
	}

	public final void addCard(Card card)
	{
		this.cards.addElement(card);
	}

	private int findCard(Card card, boolean remove)
	{
		int i;

		for (i = 0; i < this.cards.size(); i++)
		{
			if (Card.matches(card, (Card) this.cards.elementAt(i)))
			{
				if (remove)
				{
					this.cards.removeElementAt(i);
				}
				// Returns the index the card held before any removal; -1 means no card matched.
				return i;
			}
		}
		return -1;
	}

	public final boolean removeCard(Card card)
	{
		if (findCard(card, true) != -1)
		{
			return true;
		}
		return false;
	}

	public final boolean containsCard(Card card)
	{
		if (findCard(card, false) != -1)
		{
			return true;
		}
		return false;
	}

	public final String toString()
	{
		StringBuffer buffer;
		int i;

		buffer = new StringBuffer();
		i = 0;
		while (i < this.cards.size())
		{
			buffer.append(((Card) this.cards.elementAt(i)).toString());
			i++;
		}
		return buffer.toString();
	}

	public final void sort(Arranger arranger)
	{
		arranger.sort(this.cards);
	}

	public final void addAll(Hand other)
	{
		int i;

		for (i = 0; i < other.cards.size(); i++)
		{
			addCard(other.cardAt(i));
		}
	}

	public final boolean hasSuit(int suit)
	{
		int i;

		for (i = 0; i < this.cards.size(); i++)
		{
			if (((Card) this.cards.elementAt(i)).suit == suit)
			{
				return true;
			}
		}
		return false;
	}

	public final Card cardAt(int index)
	{
		return (Card) this.cards.elementAt(index);
	}

	public final Object clone()
	{
		Hand hand;
		int i;

		// The copy gets its own vector but holds the same Card objects, so a change to a card
		// shows in both hands.
		hand = new Hand((byte) 0);
		for (i = 0; i < this.cards.size(); i++)
		{
			hand.cards.addElement(this.cards.elementAt(i));
		}
		hand.frozen = this.frozen;
		return hand;
	}

	public final void writeTo(DataOutput output) throws IOException
	{
		int i;

		output.writeShort(this.cards.size());
		for (i = 0; i < this.cards.size(); i++)
		{
			cardAt(i).writeTo(output);
		}
	}

	public final void readState(DataInput input) throws IOException
	{
		int count;
		int i;

		// Existing cards are discarded before reading, so readState replaces the contents and does not
		// append.
		this.cards.removeAllElements();
		// The count is a signed short, matching writeShort; a negative count reads no cards.
		count = input.readShort();
		for (i = 0; i < count; i++)
		{
			addCard(Card.read(input));
		}
	}
}
