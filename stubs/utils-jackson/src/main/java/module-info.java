// Stand-in for the maker's module of Jackson types.
module com.e1c.g5rt.utils.jackson {
    requires transitive com.fasterxml.jackson.databind;

    exports com.e1c.g5rt.utils.jackson;
}
