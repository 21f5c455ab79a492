// Stand-in for the maker's export object interface: the metadata of an exported object.
package com.e1c.g5rt.blobstorage.api;

import com.e1c.g5rt.bytes.ByteString;

import org.threeten.bp.Instant;

public interface IExportObject {

    BlobId id();

    ByteString signature();

    String contentType();

    long contentLength();

    boolean uploadedFromClient();

    Instant uploadTime();

    BlobProperties properties();

    Instant expirationTime();
}
