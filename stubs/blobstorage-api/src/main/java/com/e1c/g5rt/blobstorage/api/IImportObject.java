// Stand-in for the maker's import object interface: only the members that the library calls.
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

import java.io.IOException;
import java.io.InputStream;

import org.threeten.bp.Instant;

/**
 * One object to import; without content it is registered against content already stored.
 */
public interface IImportObject {

    BlobId getId();

    String getContentType();

    long getContentLength();

    boolean isUploadedFromClient();

    Instant getUploadTime();

    BlobProperties getProperties();

    /**
     * SHA-256 of the content.
     */
    ByteString getSignature();

    boolean hasContent();

    InputStream asInputStream() throws IOException;
}
