/*
 * Builds TensorflowRepository objects for dependency injection, supplying each one with a Context
 * taken from the provider.
 */
package com.gartadex.lr.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class TensorflowRepository_Factory implements Factory<TensorflowRepository> {
  private final Provider<Context> contextProvider;

  public TensorflowRepository_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public TensorflowRepository get() {
    // The Context is read from the provider on every call, so whether instances share a Context
    // depends on how that provider is bound.
    return newInstance(contextProvider.get());
  }

  public static TensorflowRepository_Factory create(Provider<Context> contextProvider) {
    return new TensorflowRepository_Factory(contextProvider);
  }

  public static TensorflowRepository newInstance(Context context) {
    return new TensorflowRepository(context);
  }
}
