/*
 * Builds BackendRepository objects for Dagger: get() takes a Context from the provider on each
 * call and passes it to newInstance, so every get() creates a new repository; create wraps the
 * provider and newInstance constructs directly.
 */
package com.gartadex.lr.backend.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackendRepository_Factory implements Factory<BackendRepository> {
  private final Provider<Context> contextProvider;

  public BackendRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BackendRepository get() {
    return newInstance(contextProvider.get());
  }

  public static BackendRepository_Factory create(Provider<Context> contextProvider) {
    return new BackendRepository_Factory(contextProvider);
  }

  public static BackendRepository newInstance(Context context) {
    return new BackendRepository(context);
  }
}
