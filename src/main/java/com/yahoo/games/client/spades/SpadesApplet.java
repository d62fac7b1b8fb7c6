/*
 * Sets the factory to a SpadesFactory before the inherited init, which runs afterwards.
 */
package com.yahoo.games.client.spades;

import app.text.CardGameApplet;
import app.text.SpadesFactory;

public class SpadesApplet extends CardGameApplet {

  public final void init() {
    factory = new SpadesFactory();
    super.init();
  }
}
