package app.instructor.ui;

import app.analytics.DispatcherPair;

import com.caldano.gritty.repository.QueueEvent;

import s9.O_2;

import x8.e_2;
import x8.j_2;

/**
 * get builds a new store on every call and caches nothing, so two calls give two independent
 * instances.
 */
public final class ViewModelFactory implements e_2 {
	private final j_2 queueDispatcherProvider;

	private final j_2 mainDispatcherProvider;

	private final j_2 handlerProvider;

	private final j_2 scopeProvider;

	public ViewModelFactory(j_2 queueDispatcherProvider, j_2 mainDispatcherProvider, j_2 handlerProvider, j_2 scopeProvider) {
		this.queueDispatcherProvider = queueDispatcherProvider;
		this.mainDispatcherProvider = mainDispatcherProvider;
		this.handlerProvider = handlerProvider;
		this.scopeProvider = scopeProvider;
	}

	@Override
	public InstructorAllClassesStore get() {
		// Each provider's result is cast to the matching parameter type. A provider returning
		// another type fails here with ClassCastException.
		return provideProvider((DispatcherPair) queueDispatcherProvider.get(), (QueueEvent) mainDispatcherProvider.get(), (EventHandler) handlerProvider.get(), (O_2) scopeProvider.get());
	}

	public static ViewModelFactory create(j_2 queueDispatcherProvider, j_2 mainDispatcherProvider, j_2 handlerProvider, j_2 scopeProvider) {
		return new ViewModelFactory(queueDispatcherProvider, mainDispatcherProvider, handlerProvider, scopeProvider);
	}

	public static InstructorAllClassesStore provideProvider(DispatcherPair queueDispatcher, QueueEvent mainDispatcher, EventHandler handler, O_2 scope) {
		return new InstructorAllClassesStore(queueDispatcher, mainDispatcher, handler, scope);
	}
}
