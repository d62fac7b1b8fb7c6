package app.text;

final class ScoreWindow extends AppFrame {

    TextTable[] gauges = new TextTable[2];
    TextLabel[] labels = new TextLabel[2];

    /**
     * Two columns, one per team, each with a label above a table of two named columns.
     */
    ScoreWindow(RoomClient e) {

        super(e.getString(1716521484), e);
        int index;

        for (index = 0; index < 2; index++) {

            this.labels[index] = new TextLabel();
            super.controller.addGrid(labels[index], 10, 2, 0, 1, 1, index, 0);

            this.gauges[index] = new TextTable(8, 100, 2,
                            -1, null, true, false, true);

            gauges[index].setColumnName(0, e.getString(1716521485));
            gauges[index].setColumnName(1, e.getString(1716521483));
            gauges[index].setColumnWeight(1, 0.75);

            super.controller.addFilled(gauges[index], 1, 1, index, 1, true);
        }

        pack();
    }
}
