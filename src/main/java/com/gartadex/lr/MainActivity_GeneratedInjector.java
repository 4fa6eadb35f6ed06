/*
 * Lets the activity component inject fields into a MainActivity instance.
 */
package com.gartadex.lr;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
