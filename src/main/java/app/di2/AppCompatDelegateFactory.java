/*
 * Binds the create-account screen as a plain AppCompatActivity by passing the resolved
 * CreateAccountActivity through CreateAccountModule, with nothing cached between calls.
 */
package app.di2;

import androidx.appcompat.app.AppCompatActivity;

import com.caldano.gritty.ui.onboarding.CreateAccountActivity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides AppCompatActivity from CreateAccountModule.provideCreateAccountActivity. Each get() resolves the
 * CreateAccountActivity first.
 */
public final class AppCompatDelegateFactory implements Factory<AppCompatActivity> {
  private final CreateAccountModule module;

  private final Provider<CreateAccountActivity> activityProvider;

  public AppCompatDelegateFactory(CreateAccountModule module,
      Provider<CreateAccountActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public AppCompatActivity get() {
    return provideCreateAccountActivity(module, activityProvider.get());
  }

  public static AppCompatDelegateFactory create(CreateAccountModule module,
      Provider<CreateAccountActivity> activityProvider) {
    // Wraps the constructor only; neither argument is null-checked here.
    return new AppCompatDelegateFactory(module, activityProvider);
  }

  public static AppCompatActivity provideCreateAccountActivity(CreateAccountModule instance,
      CreateAccountActivity activity) {
    // Whatever the module returns is passed on unchanged; a null result becomes a
    // NullPointerException from checkNotNullFromProvides instead of a null binding.
    return Preconditions.checkNotNullFromProvides(instance.provideCreateAccountActivity(activity));
  }
}
