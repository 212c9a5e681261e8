/*
 * Bouncy Castle key parameter that also carries a name; the boolean passed up sets the inherited
 * private-key flag.
 */
package bytes;

import org.bouncycastle.crypto.params.AsymmetricKeyParameter;

public abstract class TaggedBytes extends AsymmetricKeyParameter {
    private final String name;

    protected TaggedBytes(boolean primary, String name) {
        super(primary);
        this.name = name;
    }

    public String getName() {
        return this.name;
    }
}
