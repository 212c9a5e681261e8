package bytes;

import org.bouncycastle.util.Arrays;

/**
 * Bytes tagged as secondary, so the flag passed up is always false.
 */
public class SecondaryBytes extends TaggedBytes {
    private final byte[] data;

    public SecondaryBytes(byte[] data, String name) {
        super(false, name);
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
