// Stand-in for the maker's module of common utilities.
module com.e1c.g5rt.utils.common {
    requires transitive streamsupport;

    exports com.e1c.g5rt.utils.common;
    exports com.e1c.g5rt.utils.common.io;
}
