// Stand-in for the maker's factory of message interfaces.
package com.e1c.g5.i18n;

import java.lang.reflect.Proxy;

/**
 * Makes a proxy of a message interface: each method returns its {@link RuString} pattern with the
 * call's arguments put in place of the {0}, {1}... placeholders.
 */
public final class LocalizableFactory {
    private LocalizableFactory() {
    }

    public static <T> T create(Class<T> type) {
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (self, method, args) -> {
            RuString pattern = method.getAnnotation(RuString.class);
            if (pattern == null) {
                // equals, hashCode and toString of Object
                switch (method.getName()) {
                    case "equals": return self == args[0];
                    case "hashCode": return System.identityHashCode(self);
                    default: return type.getName();
                }
            }
            String text = pattern.value();
            for (int i = 0; args != null && i < args.length; i++) {
                text = text.replace("{" + i + "}", String.valueOf(args[i]));
            }
            return text;
        });
        return type.cast(proxy);
    }
}
