package app.text;

/** An item that a Filter accepts or rejects. */
public interface Item {
}
