// Stand-in for the maker's module of byte sequences.
module com.e1c.g5rt.bytes {
    exports com.e1c.g5rt.bytes;
}
