/**
 * Declares the module, exporting the store package plus the key-value API and its LevelDB package
 * while leaving metadata and serialization unexported. Transitive requirements pass on the modules
 * whose types appear in the exported API.
 */
module com.e1c.g5rt.blobstorage.legacy {
    requires transitive com.e1c.annotations;
    requires transitive com.e1c.jcip.annotations;
    requires transitive org.threeten.bp;
    requires com.fasterxml.jackson.annotation;
    requires com.fasterxml.jackson.databind;
    requires com.fasterxml.jackson.core;
    requires com.google.common;
    requires transitive org.slf4j;
    requires com.e1c.g5i18n;
    requires transitive com.e1c.g5rt.bytes;
    requires transitive com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.utils.crypto;
    requires com.e1c.g5rt.utils.jackson;
    requires com.e1c.g5rt.utils.crypto.jackson;
    requires leveldb.api;
    requires leveldb;
    requires transitive com.e1c.g5rt.blobstorage.api;

    exports com.e1c.g5rt.blobstorage.legacy;
    exports com.e1c.g5rt.blobstorage.legacy.kv;
    exports com.e1c.g5rt.blobstorage.legacy.kv.leveldb;

    // для сериализации с помощью джексона
    opens com.e1c.g5rt.blobstorage.legacy.metadata to com.fasterxml.jackson.databind;
    opens com.e1c.g5rt.blobstorage.legacy.serialization to com.fasterxml.jackson.databind;
}
