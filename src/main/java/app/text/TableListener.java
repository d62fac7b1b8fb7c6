package app.text;

import java.io.DataInputStream;

// Plug-in a game window notifies of its setup, messages, countdown and updates.
public interface TableListener {
    void onSetup();
    void onInit();
    /**
     * The stream is positioned at the payload of the given message type.
     */
    boolean handleMessage(byte type, DataInputStream stream);
    void onCountdown(int remaining);
    void onUpdate();
    void onRefresh();
    void onMatchEnd();
}
