/*
 * A walk over entries, optionally started from a given key, that produces closeable iterators.
 */
package com.e1c.g5rt.blobstorage.legacy.kv;

import com.e1c.g5rt.bytes.ByteString;

public interface IKVSequence extends AutoCloseable {

    IKVSequence from(ByteString startingKey);
    IKVIterator iterator();

    @Override
    void close();

}
