/*
 * Read-only view of the store, closed when the reading ends.
 */
package com.e1c.g5rt.blobstorage.legacy.kv;

public interface IKVReadTransaction extends IKVReadonlyStore, AutoCloseable {
    
    @Override
    void close();

}
