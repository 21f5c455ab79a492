// Stand-in for the maker's content id: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import java.util.UUID;

/**
 * Names one stored content; a new one is a random UUID.
 */
public final class ContentId {
    private final String id;

    private ContentId(String id) {
        this.id = id;
    }

    public static ContentId createNew() {
        return new ContentId(UUID.randomUUID().toString());
    }

    public static ContentId fromString(String id) {
        return new ContentId(id);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ContentId && id.equals(((ContentId) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
