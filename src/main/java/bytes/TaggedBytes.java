package bytes;

import params.Parameter;

/**
 * Parameter with a name; each subclass fixes the primary flag passed to the constructor.
 */
public abstract class TaggedBytes extends Parameter {
    private final String name;

    protected TaggedBytes(boolean primary, String name) {
        super(primary);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
