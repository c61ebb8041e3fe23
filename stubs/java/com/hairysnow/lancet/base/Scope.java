// Stand-in for lancet-base (AOP weaving library, not served): the scope of a @TargetClass hook. No weaving is done.
package com.hairysnow.lancet.base;

public enum Scope {
    SELF, LEAF
}
