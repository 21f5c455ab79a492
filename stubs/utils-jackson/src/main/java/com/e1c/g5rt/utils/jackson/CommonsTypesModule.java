// Stand-in for the maker's Jackson module of common types: the descriptors need nothing from it
// beyond being registrable.
package com.e1c.g5rt.utils.jackson;

import com.fasterxml.jackson.databind.module.SimpleModule;

public class CommonsTypesModule extends SimpleModule {
    private static final long serialVersionUID = 1L;

    public CommonsTypesModule() {
        super("CommonsTypesModule");
    }
}
