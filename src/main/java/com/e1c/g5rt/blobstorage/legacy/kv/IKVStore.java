package com.e1c.g5rt.blobstorage.legacy.kv;

import com.e1c.g5rt.bytes.ByteString;

/**
 * Store whose put and delete take effect immediately, outside any transaction.
 */
public interface IKVStore extends IKVReadonlyStore {
    
    /**
     * Insert new key value pair or overwrite existing one.
     */
    void put(ByteString key, ByteString value);
    
    /**
     * Delete value.
     */
    void delete(ByteString key);

}
