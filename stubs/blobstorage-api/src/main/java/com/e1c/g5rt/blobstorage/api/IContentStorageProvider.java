// Stand-in for the maker's content storage provider interface: only the members that the library
// calls.
package com.e1c.g5rt.blobstorage.api;

import org.threeten.bp.Instant;

/**
 * Picks the storage of each content and gives the storages by id.
 */
public interface IContentStorageProvider {

    IContentStorage getStorage(ContentStorageId storageId);

    ContentStorageId getStorageId(long contentLength, String contentType, boolean uploadedFromClient,
            Instant uploadTime, Instant now, BlobProperties properties);

    String getTempStorageDirectoryPath();
}
