/*
 * Holds an Android Context so other code can reach it through one object.
 */
package com.gw.studioz.car.parking;

import android.content.Context;

public final class AppContext {
  Context context;

  public AppContext(Context context) {
    this.context = context;
  }
}
