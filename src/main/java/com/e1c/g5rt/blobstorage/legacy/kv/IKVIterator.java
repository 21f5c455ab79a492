/*
 * Iterator over key-value entries that is closed to release resources held while iterating.
 */
package com.e1c.g5rt.blobstorage.legacy.kv;

import java.util.Iterator;

public interface IKVIterator extends Iterator<IKVEntry>, AutoCloseable{
    
    @Override
    void close();

}
