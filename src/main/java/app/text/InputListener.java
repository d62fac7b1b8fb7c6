package app.text;

// Told by InputNotifier that the user pressed a key or a mouse button.
public interface InputListener {
    /**
     * Called once per key press or mouse press of each kind it was registered for.
     */
    void onInput();
}
