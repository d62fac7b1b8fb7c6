package app.text;

import java.awt.Event;

final class OptionsPanel extends DialogPanel {
  private TableCreator host;
  private PushButton okButton;
  private PushButton cancelButton;
  private ToggleBox[] optionBoxes = new ToggleBox[4];
  private ToggleBox extraOption;
  private String[] optionNames = new String[4];
  private CommentPanel extraPanel;

  /**
   * Builds four option toggles; the second is tied to the first and only the first starts checked.
   */
  OptionsPanel(TableCreator host, GridPanel parent) {
    super(parent, host.app.getString(1716521453));
    okButton = new PushButton (host.app.getString(1716521445));
    cancelButton = new PushButton(host.app.getString(1716521448));
    optionNames[0] = host.app.getString(1716521451);
    optionNames[1] = host.app.getString(1716521441);
    optionNames[2] = host.app.getString(1716521452);
    optionNames[3] = host.app.getString(1716521447);
    this.host = host;
    for (int i = 0; i < optionBoxes.length; i++) {
      optionBoxes[i] = new ToggleBox(optionNames[i],
          i == 1 ? optionBoxes[0] : null, i == 0);
      addGrid(optionBoxes[i], 17, 0, 0, 2, 1, 0, i + 1);
    }
    String category;
    category = null;
    // Any category other than "social" checks the fourth option by default.
    if ((category = host.app.getParameter("category")) != null) {
      if (category.equals("social")) {
        category = null;
      }
      if (category != null) {
        optionBoxes[3].setChecked(true);
      }
    }
    // The second option starts checked when the parameter list contains that option's own name.
    if (host.app.paramList != null && host.app.paramList.indexOf (host.app.getString(1716521441)) != -1) {
      optionBoxes[1].setChecked(true);
    }
    extraOption = new ToggleBox (host.app.getString(1716524977), null,
        true);
    addGrid(extraOption, 17, 0, 0, 2, 1, 0, optionBoxes.length + 1);
    if (host.app.hasFlag(32L)) {
      extraPanel = new CommentPanel(host.app);
      addAligned(extraPanel, 2, 1, 0, optionBoxes.length + 2);
    }
    GridPanel panel = new GridPanel(1);
    addAligned(panel, 2, 1, 0, optionBoxes.length + 3);
    panel.addSpanned(okButton, 0, 0, 2);
    panel.addSpanned(cancelButton, 1, 0, 2);
    clearLayoutState();
  }

  /**
   * Sends one key for each checked option, and "ff" only when the extra option is unchecked, then
   * submits.
   */
  public final boolean onAction(Event event, Object obj) {
    if (event.target == okButton) {
      if (optionBoxes[1].checked) {
        host.sendPair ("su", "");
      }
      if (optionBoxes[2].checked) {
        host.sendPair("ps", "");
      }
      if (optionBoxes[3].checked) {
        host.sendPair("rd", "");
      }
      if (!extraOption.checked) {
        host.sendPair("ff", "");
      }
      if (extraPanel != null) {
        extraPanel.renderTitle(host);
      }
      host.flushProperties();
      computeSizes();
      return true;
    }
    if (event.target == cancelButton) {
      host.stop();
      return true;
    }
    return false;
  }
}
