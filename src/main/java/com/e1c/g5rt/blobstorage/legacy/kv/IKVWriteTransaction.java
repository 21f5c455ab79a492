/*
 * Writable store view with an explicit commit, closed when the transaction ends.
 */
package com.e1c.g5rt.blobstorage.legacy.kv;

public interface IKVWriteTransaction extends IKVStore, AutoCloseable {
    
    void commit();
    
    @Override
    void close();

}
