package com.yahoo.games.client.spades;

import app.text.BufferedView;
import app.text.ComponentFactory2;

public class SpadesApplet extends BufferedView {

  /**
   * The factory is assigned before super.init() so the base view's initialisation can rely on it.
   */
  public final void init() {
    factory = new ComponentFactory2();
    super.init();
  }
}
