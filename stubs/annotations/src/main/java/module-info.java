// Stand-in for the maker's module of nullness annotations.
module com.e1c.annotations {
    exports com.e1c.annotations;
}
