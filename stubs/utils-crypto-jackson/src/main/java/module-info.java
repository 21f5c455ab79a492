// Stand-in for the maker's module of Jackson handlers for cryptographic values.
module com.e1c.g5rt.utils.crypto.jackson {
    requires transitive com.e1c.g5rt.utils.crypto;
    requires transitive com.fasterxml.jackson.databind;

    exports com.e1c.g5rt.utils.crypto.jackson;
}
