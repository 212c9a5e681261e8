/*
 * Dagger factory for ThemeSettings. get reads a Context and a Gson from the two providers and
 * forwards them to PersistenceModule2.providePersistence through the static providePersistence.
 * The constructor and create keep the providers in argument order.
 */
package app.di2;

import android.content.Context;

import com.google.gson.Gson;
import com.caldano.gritty.persistence.ThemeSettings;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Builds ThemeSettings through PersistenceModule2 from a Context and a gson instance.
 */
public final class PersistenceFactory implements Factory {
    private final PersistenceModule2 module;

    /**
     * The first provider must supply the Context and the second the Gson; swapped providers fail
     * with ClassCastException in get.
     */
    public PersistenceFactory(PersistenceModule2 module, Provider provider, Provider provider2) {
        this.module = module;
        this.contextProvider = provider;
        this.gsonProvider = provider2;
    }

    public static PersistenceFactory create(PersistenceModule2 module, Provider contextProvider, Provider gsonProvider) {
        return new PersistenceFactory(module, contextProvider, gsonProvider);
    }

    /**
     * The module's result passes through Preconditions.checkProvided before it is returned.
     */
    public static ThemeSettings providePersistence(PersistenceModule2 module, Context context, Gson gson) {
        // checkNotNullFromProvides throws on a null module result.
        return (ThemeSettings) Preconditions.checkNotNullFromProvides(module.providePersistence(context, gson));
    }

    private final Provider contextProvider;

    private final Provider gsonProvider;

    public ThemeSettings get() {
        return providePersistence(module, (Context) contextProvider.get(), (Gson) gsonProvider.get());
    }
}
