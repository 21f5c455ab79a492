package com.e1c.g5rt.blobstorage.legacy.kv;

import com.e1c.annotations.Nullable;
import com.e1c.g5rt.bytes.ByteString;

/**
 * Lookups return null when the key is absent.
 */
public interface IKVReadonlyStore {
    
    /**
     * Fetch value by key.
     */
    @Nullable ByteString get(ByteString key);
    
    /**
     * Sequence of entries.
     */
    IKVSequence sequence();
    
}
