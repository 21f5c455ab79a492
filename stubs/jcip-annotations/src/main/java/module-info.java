// Stand-in for the maker's module of concurrency annotations: it hands on the jcip annotations.
module com.e1c.jcip.annotations {
    requires transitive jcip.annotations;
}
