// Stand-in for the maker's content storage id: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

/**
 * A storage id is its bytes; the default storage's id has none.
 */
public final class ContentStorageId {
    public static final ContentStorageId DEFAULT = new ContentStorageId(ByteString.wrap(new byte[0]));

    private final ByteString bytes;

    private ContentStorageId(ByteString bytes) {
        this.bytes = bytes;
    }

    public static ContentStorageId fromBytes(ByteString bytes) {
        return new ContentStorageId(bytes);
    }

    public ByteString getBytes() {
        return bytes;
    }

    public boolean isDefault() {
        return bytes.size() == 0;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentStorageId && bytes.equals(((ContentStorageId) o).bytes);
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
