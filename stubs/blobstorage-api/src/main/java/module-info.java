// Stand-in for the maker's blob storage API: the types that the library imports, with the members
// that it calls or overrides.
module com.e1c.g5rt.blobstorage.api {
    requires transitive com.e1c.g5rt.bytes;
    requires transitive org.threeten.bp;

    exports com.e1c.g5rt.blobstorage.api;
    exports com.e1c.g5rt.blobstorage.api.legacy;
}
