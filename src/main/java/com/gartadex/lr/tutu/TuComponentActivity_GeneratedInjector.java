/*
 * Declares the hook that injects dependencies into a TuComponentActivity.
 */
package com.gartadex.lr.tutu;

public interface TuComponentActivity_GeneratedInjector {
  void injectTuComponentActivity(TuComponentActivity tuComponentActivity);
}
