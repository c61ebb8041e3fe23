// Stand-in for lancet-base (AOP weaving library, not served). The weaver replaces this call with the call of the
// original method; nothing is woven here, so reaching it is an error.
package com.hairysnow.lancet.base;

public final class Origin {
    private Origin() {
    }

    public static void callVoid() {
        throw new IllegalStateException("lancet hook called without weaving");
    }
}
