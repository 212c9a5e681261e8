package app.di2;

import app.events.ReserveModalEvent;
import x8.i_2;

/**
 * Like ModuleResourceFactory but for ClassDetailModule. It has no providers, and each get() asks
 * the module's view-key method again.
 */
public final class ModuleTypeFactory implements x8.e_2 {
    private final ClassDetailModule module;

    public ModuleTypeFactory(ClassDetailModule classDetailModule) {
        this.module = classDetailModule;
    }

    public static ModuleTypeFactory create(ClassDetailModule classDetailModule) {
        return new ModuleTypeFactory(classDetailModule);
    }

    public static ReserveModalEvent provideReserveModalEvent(ClassDetailModule classDetailModule) {
        return (ReserveModalEvent) i_2.e(classDetailModule.provideClassDetailViewKey());
    }

    @Override
    public ReserveModalEvent get() {
        return provideReserveModalEvent(this.module);
    }
}
