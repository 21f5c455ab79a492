package com.e1c.g5rt.blobstorage.legacy.kv;

/**
 * Интерфейс хранилища ключ-значение с поддержкой транзакций.
 */
public interface IKVDatabase extends IKVStore, AutoCloseable {

    /**
     * Reads through a transaction see one fixed snapshot; close it to release that snapshot.
     */
    IKVReadTransaction beginReadTransaction();
    
    IKVWriteTransaction beginWriteTransaction();
    
    @Override
    void close();

}
