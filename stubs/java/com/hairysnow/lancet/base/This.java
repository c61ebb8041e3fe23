// Stand-in for lancet-base (AOP weaving library, not served). The weaver replaces this call with the hooked
// instance; nothing is woven here, so reaching it is an error.
package com.hairysnow.lancet.base;

public final class This {
    private This() {
    }

    public static Object get() {
        throw new IllegalStateException("lancet hook called without weaving");
    }
}
