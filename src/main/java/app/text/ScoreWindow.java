/*
 * Builds a frame with two label-and-table pairs, kept in teamLabels and teamTables at the same
 * index; each table gets two named columns, and the pair's index picks its grid position.
 */
package app.text;

final class ScoreWindow extends AppFrame {

    TextTable[] teamTables = new TextTable[2];
    TextLabel[] teamLabels = new TextLabel[2];

    ScoreWindow(RoomClient room) {

        super(room.getString(1716521484), room);
        int index;

        for (index = 0; index < 2; index++) {

            this.teamLabels[index] = new TextLabel();
            super.view.addGrid(teamLabels[index], 10, 2, 0, 1, 1, index, 0);

            this.teamTables[index] = new TextTable(8, 100, 2,
                            -1, null, true, false, true);

            teamTables[index].setColumnName(0, room.getString(1716521485));
            teamTables[index].setColumnName(1, room.getString(1716521483));
            teamTables[index].setColumnWeight(1, 0.75);

            super.view.addFilled(teamTables[index], 1, 1, index, 1, true);
        }

        // Packing comes after the loop, so the frame is sized to fit both pairs.
        pack();
    }
}
