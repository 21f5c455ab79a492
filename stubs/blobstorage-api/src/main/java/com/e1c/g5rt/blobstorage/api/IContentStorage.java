// Stand-in for the maker's content storage interface: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps contents by ContentId.
 */
public interface IContentStorage {

    void upload(InputStream content, ContentId id, String contentType, long contentLength) throws IOException;

    InputStream openInputStream(ContentId id) throws IOException;

    /**
     * Both bounds are inclusive byte offsets.
     */
    InputStream openInputStreamRange(ContentId id, long from, long to) throws IOException;

    /**
     * The stored length, or null when there is no such content.
     */
    Long tryGetContentLength(ContentId id);

    void delete(ContentId id) throws IOException;

    String getUrl(ContentId id, String fileName);
}
