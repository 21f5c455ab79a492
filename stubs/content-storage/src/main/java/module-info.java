// Stand-in for the maker's content storages and import code, which a caller hands the library.
module com.e1c.g5rt.blobstorage.stubs {
    requires transitive com.e1c.g5rt.blobstorage.api;
    requires com.google.common;

    exports com.e1c.g5rt.blobstorage.stubs;
}
