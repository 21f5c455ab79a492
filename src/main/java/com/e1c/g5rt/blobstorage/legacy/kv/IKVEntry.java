/*
 * One key and value pair read from the store, as byte strings.
 */
package com.e1c.g5rt.blobstorage.legacy.kv;

import com.e1c.g5rt.bytes.ByteString;

public interface IKVEntry {
    
    ByteString getKey();
    ByteString getValue();

}
