package bytes;

import org.bouncycastle.util.Arrays;

/**
 * Bytes tagged as primary, so the flag passed up is always true.
 */
public class PrimaryBytes extends TaggedBytes {
    private final byte[] data;

    public PrimaryBytes(byte[] data, String name) {
        super(true, name);
        // Keep a private copy so callers cannot change the stored bytes
        this.data = Arrays.clone(data);
    }

    /**
     * Hands out the array through the same copy helper as the constructor, never the stored field.
     */
    public byte[] get() {
        return Arrays.clone(this.data);
    }
}
