// Stand-in for the maker's module of cryptographic values.
module com.e1c.g5rt.utils.crypto {
    requires transitive com.e1c.g5rt.bytes;

    exports com.e1c.g5rt.utils.crypto;
}
