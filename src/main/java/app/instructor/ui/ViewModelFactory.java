/*
 * Dagger Factory that builds an InstructorAllClassesStore from four providers: get reads each
 * provider, casts the results and hands them to provideProvider, which calls the store's
 * constructor. Every get yields a new store.
 */
package app.instructor.ui;

import app.analytics.DispatcherPair;

import com.caldano.gritty.repository.QueueEvent;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ViewModelFactory implements Factory {
	private final Provider queueDispatcherProvider;

	private final Provider mainDispatcherProvider;

	private final Provider handlerProvider;

	private final Provider scopeProvider;

	public ViewModelFactory(Provider queueDispatcherProvider, Provider mainDispatcherProvider, Provider handlerProvider, Provider scopeProvider) {
		this.queueDispatcherProvider = queueDispatcherProvider;
		this.mainDispatcherProvider = mainDispatcherProvider;
		this.handlerProvider = handlerProvider;
		this.scopeProvider = scopeProvider;
	}

	@Override
	public InstructorAllClassesStore get() {
		// Providers are read in field order and cast by position, so the second one, named for a
		// main dispatcher, must yield a QueueEvent; a provider of the wrong type fails here with
		// ClassCastException.
		return provideProvider((DispatcherPair) queueDispatcherProvider.get(), (QueueEvent) mainDispatcherProvider.get(), (EventHandler) handlerProvider.get(), (CoroutineScope) scopeProvider.get());
	}

	public static ViewModelFactory create(Provider queueDispatcherProvider, Provider mainDispatcherProvider, Provider handlerProvider, Provider scopeProvider) {
		return new ViewModelFactory(queueDispatcherProvider, mainDispatcherProvider, handlerProvider, scopeProvider);
	}

	/**
	 * Builds the store straight from ready values without touching the providers; get delegates
	 * here.
	 */
	public static InstructorAllClassesStore provideProvider(DispatcherPair queueDispatcher, QueueEvent mainDispatcher, EventHandler handler, CoroutineScope scope) {
		return new InstructorAllClassesStore(queueDispatcher, mainDispatcher, handler, scope);
	}
}
