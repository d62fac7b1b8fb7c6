package app.text;

import java.awt.Color;
import java.awt.Event;
import java.io.DataInputStream;
import java.io.IOException;

public abstract class HandSharingTable extends TableWindow {
    private ToggleBox soundBox, musicBox;
    boolean enabled, extraFlags[];

    public void initialize() {
        soundBox = new ToggleBox(getWorld().getString(1716519127));
        musicBox = new ToggleBox(getWorld().getString(1716519124));
        extraFlags = new boolean[getSlotCount()];
        soundBox.setChecked(true);
        if (getWorld().optionsVisible) {
            addControl(soundBox);
            addControl(musicBox);
        }

        soundBox.setEnabled(false);
        super.initialize();
    }

    public void onEnabledChanged() {
    }

    public synchronized void handleMessage(byte type, DataInputStream stream) throws IOException {
        Player seat;
        if (type == 111) {
            boolean flag = stream.readByte() != 0;
            if ((seat = readEntry(stream)).name.equals(getTitle())) {
                enabled = flag;
                onEnabledChanged();
                if (getSelected() < 0) {
                    restoreState();
                    refreshPanels();
                }
            }

            logColored("*** " + seat.description + (flag ? getWorld().getString(1716519125) : getWorld().getString(1716519126)), Color.blue);
        } else if (type == 55) {
            byte index = stream.readByte();
            boolean flag = stream.readByte() != 0;
            if (index >= 0 && index < extraFlags.length) {
                extraFlags[index] = flag;
            }
            if (getSelected() < 0) {
                restoreState();
            }

        } else {
            super.handleMessage(type, stream);
        }
    }

    protected final boolean isAvailable() {
        return !enabled;
    }

    public void handleEvent(Event event) {
        if (event.id == 1001) {
            if (event.target == musicBox) {
                sendCommand('O', (byte) (((Boolean) event.arg).booleanValue() ? 1 : 0));
            } else if (event.target == soundBox) {
                sendCommand('&', (byte) (((Boolean) event.arg).booleanValue() ? 0 : 1));
            }
        }

        super.handleEvent(event);
    }

    public void onActivate(int index) {
        musicBox.setEnabled(false);
        soundBox.setEnabled(true);
        soundBox.setChecked(true);
        super.onActivate(index);
    }

    public void onSelectionChanged(int index) {
        musicBox.setEnabled(true);
        soundBox.setEnabled(false);
        super.onSelectionChanged(index);
    }
}
