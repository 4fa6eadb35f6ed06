/*
 * Lets the singleton component inject fields into the MyApplication instance.
 */
package com.gartadex.lr;

public interface MyApplication_GeneratedInjector {
  void injectMyApplication(MyApplication myApplication);
}
