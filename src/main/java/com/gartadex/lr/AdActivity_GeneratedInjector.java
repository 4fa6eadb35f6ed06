/*
 * Lets the activity component inject fields into an AdActivity instance.
 */
package com.gartadex.lr;

public interface AdActivity_GeneratedInjector {
  void injectAdActivity(AdActivity adActivity);
}
