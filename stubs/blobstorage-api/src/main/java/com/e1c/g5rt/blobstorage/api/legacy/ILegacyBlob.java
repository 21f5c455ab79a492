// Stand-in for the maker's legacy blob interface: only the members that the library overrides.
package com.e1c.g5rt.blobstorage.api.legacy;

import com.e1c.g5rt.blobstorage.api.BlobContentLoadException;
import com.e1c.g5rt.blobstorage.api.ContentId;
import com.e1c.g5rt.blobstorage.api.ContentStorageId;
import com.e1c.g5rt.blobstorage.api.IExportObject;

import java.io.InputStream;

public interface ILegacyBlob extends IExportObject {

    ContentStorageId storageId();

    ContentId contentId();

    InputStream readContent() throws BlobContentLoadException;

    /**
     * Both bounds are inclusive byte offsets.
     */
    InputStream readContentRange(long from, long to) throws BlobContentLoadException;

    String getContentUrl(String fileName);

    /**
     * The length that the storage holds, or null when the content is absent.
     */
    Long getActualContentLength();
}
