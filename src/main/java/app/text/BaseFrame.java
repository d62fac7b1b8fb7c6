package app.text;

import java.awt.Color;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class BaseFrame extends Owner {
    private ToggleBox soundBox, musicBox;
    boolean enabled, extraFlags[];

    public void setUp() {
        soundBox = new ToggleBox(getStrings().getString(1716519127));
        musicBox = new ToggleBox(getStrings().getString(1716519124));
        extraFlags = new boolean[getSeatCount()];
        soundBox.setChecked(true);
        if (getHost().optionsVisible) {
            addControl(soundBox);
            addControl(musicBox);
        }

        soundBox.setControlEnabled(false);
        super.setUp();
    }

    public void onEnabledChanged() {
    }

    public synchronized void handleMessage(byte type, DataInputStream stream) throws IOException {
        Seat2 seat;
        if (type == 111) {
            boolean flag = stream.readByte() != 0;
            if ((seat = readSeat(stream)).name.equals(getUserName())) {
                enabled = flag;
                onEnabledChanged();
                if (getSeatIndex() < 0) {
                    refreshSeatList();
                    refreshControls();
                }
            }

            printMessage("*** " + seat.description + (flag ? getStrings().getString(1716519125) : getStrings().getString(1716519126)), Color.blue);
        } else if (type == 55) {
            byte index = stream.readByte();
            boolean flag = stream.readByte() != 0;
            if (index >= 0 && index < extraFlags.length) {
                extraFlags[index] = flag;
            }
            if (getSeatIndex() < 0) {
                refreshSeatList();
            }

        } else {
            super.handleMessage(type, stream);
        }
    }

    protected final boolean isAvailable() {
        return !enabled;
    }

    public void onEvent(Event event) {
        if (event.id == 1001) {
            if (event.target == musicBox) {
                sendOption('O', (byte) (((Boolean) event.arg).booleanValue() ? 1 : 0));
            } else if (event.target == soundBox) {
                sendOption('&', (byte) (((Boolean) event.arg).booleanValue() ? 0 : 1));
            }
        }

        super.onEvent(event);
    }

    public void onSelectIndex(int index) {
        musicBox.setControlEnabled(false);
        soundBox.setControlEnabled(true);
        soundBox.setChecked(true);
        super.onSelectIndex(index);
    }

    public void onDeselect(int index) {
        musicBox.setControlEnabled(true);
        soundBox.setControlEnabled(false);
        super.onDeselect(index);
    }
}
