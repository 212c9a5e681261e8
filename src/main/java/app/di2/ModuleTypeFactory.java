/*
 * Supplies the ReserveModalEvent that ClassDetailModule's view-key method returns. get() forwards
 * the stored module to the static method, whose null check throws NullPointerException on a null
 * result.
 */
package app.di2;

import app.analytics.ReserveModalEvent;
import dagger.internal.Preconditions;

public final class ModuleTypeFactory implements dagger.internal.Factory {
    /**
     * The only state. With no providers, the result depends solely on this module.
     */
    private final ClassDetailModule module;

    public ModuleTypeFactory(ClassDetailModule classDetailModule) {
        this.module = classDetailModule;
    }

    public static ModuleTypeFactory create(ClassDetailModule classDetailModule) {
        return new ModuleTypeFactory(classDetailModule);
    }

    public static ReserveModalEvent provideReserveModalEvent(ClassDetailModule classDetailModule) {
        return (ReserveModalEvent) Preconditions.checkNotNullFromProvides(classDetailModule.provideClassDetailViewKey());
    }

    @Override
    public ReserveModalEvent get() {
        return provideReserveModalEvent(this.module);
    }
}
