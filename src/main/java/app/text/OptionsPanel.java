/*
 * Builds a dialog for a TableCreator with four option toggles, an extra toggle, an optional
 * comment panel and OK/Cancel buttons, and the constructor opens it at its end. The app's category
 * and options parameters decide which toggles start checked. When OK is pressed, onAction turns
 * the checked toggles into empty-valued properties on the creator and lets the comment panel add
 * its part. It then asks the creator to create the table and closes the dialog. Cancel closes the
 * creator instead.
 */
package app.text;

import java.awt.Event;

final class OptionsPanel extends DialogPanel {
  private TableCreator creator;
  private PushButton okButton;
  private PushButton cancelButton;
  private ToggleBox[] optionBoxes = new ToggleBox[4];
  private ToggleBox extraOption;
  private String[] optionNames = new String[4];
  private CommentPanel commentPanel;

  OptionsPanel(TableCreator creator, GridPanel parent) {
    super(parent, creator.app.getString(1716521453));
    okButton = new PushButton (creator.app.getString(1716521445));
    cancelButton = new PushButton(creator.app.getString(1716521448));
    optionNames[0] = creator.app.getString(1716521451);
    optionNames[1] = creator.app.getString(1716521441);
    optionNames[2] = creator.app.getString(1716521452);
    optionNames[3] = creator.app.getString(1716521447);
    this.creator = creator;
    // Box 1 is built with box 0 as its second argument, and only box 0 gets true as its third. The
    // last addGrid argument, i + 1, gives the boxes positions 1 to 4; the extra option, comment
    // panel and button panel follow at 5, 6 and 7.
    for (int i = 0; i < optionBoxes.length; i++) {
      optionBoxes[i] = new ToggleBox(optionNames[i],
          i == 1 ? optionBoxes[0] : null, i == 0);
      addGrid(optionBoxes[i], 17, 0, 0, 2, 1, 0, i + 1);
    }
    String category;
    category = null;
    // Any category value other than "social" checks the fourth box, while a missing parameter or
    // "social" leaves it unchecked.
    if ((category = creator.app.getParameter("category")) != null) {
      if (category.equals("social")) {
        category = null;
      }
      if (category != null) {
        optionBoxes[3].setChecked(true);
      }
    }
    // The second option starts checked when the options parameter contains that option's own name.
    if (creator.app.optionsParam != null && creator.app.optionsParam.indexOf (creator.app.getString(1716521441)) != -1) {
      optionBoxes[1].setChecked(true);
    }
    extraOption = new ToggleBox (creator.app.getString(1716524977), null,
        true);
    addGrid(extraOption, 17, 0, 0, 2, 1, 0, optionBoxes.length + 1);
    // The comment panel is built only when the app reports flag 32, so commentPanel stays null
    // otherwise and onAction checks for that.
    if (creator.app.hasFlag(32L)) {
      commentPanel = new CommentPanel(creator.app);
      addAligned(commentPanel, 2, 1, 0, optionBoxes.length + 2);
    }
    GridPanel panel = new GridPanel(1);
    addAligned(panel, 2, 1, 0, optionBoxes.length + 3);
    panel.addSpanned(okButton, 0, 0, 2);
    panel.addSpanned(cancelButton, 1, 0, 2);
    open();
  }

  public final boolean onAction(Event event, Object obj) {
    if (event.target == okButton) {
      // Box 0 adds no property, while boxes 1 to 3 each add one with an empty value.
      if (optionBoxes[1].checked) {
        creator.addProperty ("su", "");
      }
      if (optionBoxes[2].checked) {
        creator.addProperty("ps", "");
      }
      if (optionBoxes[3].checked) {
        creator.addProperty("rd", "");
      }
      // This test is inverted compared with the others: "ff" is added only when the extra option
      // is unchecked.
      if (!extraOption.checked) {
        creator.addProperty("ff", "");
      }
      if (commentPanel != null) {
        commentPanel.addComment(creator);
      }
      // Properties and the comment are added before createTable so that they are in place when the
      // table is created.
      creator.createTable();
      close();
      return true;
    }
    if (event.target == cancelButton) {
      creator.close();
      return true;
    }
    // Returning false for any other target leaves the event unhandled here.
    return false;
  }
}
