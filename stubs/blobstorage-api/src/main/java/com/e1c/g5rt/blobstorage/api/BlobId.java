// Stand-in for the maker's blob id: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

import java.nio.charset.StandardCharsets;

/**
 * A blob id is its bytes; its text form is those bytes as UTF-8.
 */
public final class BlobId {
    private final ByteString bytes;

    private BlobId(ByteString bytes) {
        this.bytes = bytes;
    }

    public static BlobId fromBytes(ByteString bytes) {
        return new BlobId(bytes);
    }

    public static BlobId fromString(String id) {
        return new BlobId(ByteString.copyFromUtf8(id));
    }

    public ByteString getBytes() {
        return bytes;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlobId && bytes.equals(((BlobId) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }

    @Override
    public String toString() {
        return new String(bytes.asUnsafeByteArray(), StandardCharsets.UTF_8);
    }
}
