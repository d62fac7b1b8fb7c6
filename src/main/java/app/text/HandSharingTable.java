/*
 * Adds hand-sharing controls to a table window. A seated player can choose whether to show their
 * hand, and a player without a seat can ask to watch all hands. Checkbox actions are sent as
 * commands. Messages 111 and 55 update the watch flag and the per-seat hidden flags, and the view
 * is restored only for a user without a seat. All other messages and events go on to the base
 * class.
 */
package app.text;

import java.awt.Color;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class HandSharingTable extends TableWindow {
    private ToggleBox shareHandBox, watchHandsBox;
    boolean seesHands, handHidden[];

    public void initialize() {
        shareHandBox = new ToggleBox(getRoom().getString(1716519127));
        watchHandsBox = new ToggleBox(getRoom().getString(1716519124));
        // Holds one hidden flag per seat. In message 55, a seat byte outside this range is
        // ignored, but the flag byte has still been read.
        handHidden = new boolean[getSeatCount()];
        shareHandBox.setChecked(true);
        if (getRoom().optionsVisible) {
            addControl(shareHandBox);
            addControl(watchHandsBox);
        }

        // The share box stays disabled until onSeated enables it, so it is usable only while
        // seated.
        shareHandBox.setEnabled(false);
        super.initialize();
    }

    public void onSeesHandsChanged() {
    }

    public synchronized void handleMessage(byte type, DataInputStream stream) throws IOException {
        Player player;
        if (type == 111) {
            boolean flag = stream.readByte() != 0;
            if ((player = readPlayer(stream)).name.equals(getOwnName())) {
                seesHands = flag;
                onSeesHandsChanged();
                // A negative seat means the user has no seat, so the view is rebuilt to show or
                // drop the other hands.
                if (getOwnSeat() < 0) {
                    restoreState();
                    refreshPanels();
                }
            }

            // This line is logged for every player's toggle, not only the user's own.
            logColored("*** " + player.description + (flag ? getRoom().getString(1716519125) : getRoom().getString(1716519126)), Color.blue);
        } else if (type == 55) {
            byte seatNumber = stream.readByte();
            boolean flag = stream.readByte() != 0;
            if (seatNumber >= 0 && seatNumber < handHidden.length) {
                handHidden[seatNumber] = flag;
            }
            if (getOwnSeat() < 0) {
                restoreState();
            }

        } else {
            super.handleMessage(type, stream);
        }
    }

    protected final boolean isAvailable() {
        // The table is available only while the user is not watching all hands.
        return !seesHands;
    }

    public void handleEvent(Event event) {
        if (event.id == Event.ACTION_EVENT) {
            if (event.target == watchHandsBox) {
                sendCommand('O', (byte) (((Boolean) event.arg).booleanValue() ? 1 : 0));
            } else if (event.target == shareHandBox) {
                // The byte is inverted here: a checked box sends 0 and an unchecked box sends 1.
                sendCommand('&', (byte) (((Boolean) event.arg).booleanValue() ? 0 : 1));
            }
        }

        super.handleEvent(event);
    }

    public void onSeated(int seat) {
        watchHandsBox.setEnabled(false);
        shareHandBox.setEnabled(true);
        shareHandBox.setChecked(true);
        super.onSeated(seat);
    }

    public void onUnseated(int seat) {
        watchHandsBox.setEnabled(true);
        shareHandBox.setEnabled(false);
        super.onUnseated(seat);
    }
}
