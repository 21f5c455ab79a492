// Stand-in for the maker's SHA-256 signature: only the members that the library calls.
package com.e1c.g5rt.utils.crypto;

import com.e1c.g5rt.bytes.ByteString;

import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * A SHA-256 digest as a value; toString gives it in lower-case hex.
 */
public final class Sha256Signature {
    private final ByteString bytes;

    private Sha256Signature(ByteString bytes) {
        this.bytes = bytes;
    }

    public static Sha256Signature fromBytes(ByteString bytes) {
        return new Sha256Signature(bytes);
    }

    /**
     * Digests all that is read through the returned stream.
     */
    public static Input newInput(InputStream in) {
        return new Input(in);
    }

    public ByteString getBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Sha256Signature && bytes.equals(((Sha256Signature) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return HexFormat.of().formatHex(bytes.asUnsafeByteArray());
    }

    /**
     * getSignature is the digest of the bytes read so far; call it once, when the stream is read.
     */
    public static final class Input extends DigestInputStream {
        Input(InputStream in) {
            super(in, newDigest());
        }

        public Sha256Signature getSignature() {
            return new Sha256Signature(ByteString.wrap(getMessageDigest().digest()));
        }

        private static MessageDigest newDigest() {
            try {
                return MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
