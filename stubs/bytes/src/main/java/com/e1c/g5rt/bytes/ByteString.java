// Stand-in for the maker's byte sequence: only the members that the library calls.
package com.e1c.g5rt.bytes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

/**
 * Immutable byte sequence with value equality. wrap and asUnsafeByteArray share the array, so
 * neither side may change it afterwards.
 */
public final class ByteString {
    private final byte[] bytes;

    private ByteString(byte[] bytes) {
        this.bytes = bytes;
    }

    public static ByteString wrap(byte[] bytes) {
        return new ByteString(bytes);
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static ByteString copyFromBase64String(String text) {
        return new ByteString(Base64.getDecoder().decode(text));
    }

    public static Output newOutput() {
        return new Output();
    }

    public String toBase64String() {
        return Base64.getEncoder().encodeToString(bytes);
    }

    public ByteString concat(ByteString other) {
        byte[] result = Arrays.copyOf(bytes, bytes.length + other.bytes.length);
        System.arraycopy(other.bytes, 0, result, bytes.length, other.bytes.length);
        return new ByteString(result);
    }

    public ByteString substring(int beginIndex) {
        return new ByteString(Arrays.copyOfRange(bytes, beginIndex, bytes.length));
    }

    public boolean startsWith(ByteString prefix) {
        int length = prefix.bytes.length;
        return length <= bytes.length && Arrays.equals(bytes, 0, length, prefix.bytes, 0, length);
    }

    public int size() {
        return bytes.length;
    }

    public byte[] asUnsafeByteArray() {
        return bytes;
    }

    public InputStream newInput() {
        return new ByteArrayInputStream(bytes);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteString && Arrays.equals(bytes, ((ByteString) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    /**
     * Collects written bytes into a new ByteString.
     */
    public static final class Output extends ByteArrayOutputStream {
        public ByteString toByteString() {
            return new ByteString(toByteArray());
        }
    }
}
