/*
 * Builds UserViewModel instances for Dagger: get() asks the Application provider for its value on
 * every call and passes it to newInstance, so each get() returns a new view model; create wraps a
 * provider and newInstance bypasses it.
 */
package com.gartadex.lr.backend;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserViewModel_Factory implements Factory<UserViewModel> {
  private final Provider<Application> applicationProvider;

  public UserViewModel_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public UserViewModel get() {
    return newInstance(applicationProvider.get());
  }

  public static UserViewModel_Factory create(Provider<Application> applicationProvider) {
    return new UserViewModel_Factory(applicationProvider);
  }

  public static UserViewModel newInstance(Application application) {
    return new UserViewModel(application);
  }
}
