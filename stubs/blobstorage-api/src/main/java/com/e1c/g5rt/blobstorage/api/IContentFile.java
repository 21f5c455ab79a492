// Stand-in for the maker's content file interface: the content of an exported object.
package com.e1c.g5rt.blobstorage.api;

import java.io.InputStream;

public interface IContentFile extends AutoCloseable {

    InputStream openInputStream();

    Long getContentLength();

    @Override
    void close();
}
