// Stand-in for lancet-base (AOP weaving library, not served): names the class a hook applies to. No weaving.
package com.hairysnow.lancet.base.annotations;

import com.hairysnow.lancet.base.Scope;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface TargetClass {
    String value();

    Scope scope() default Scope.SELF;
}
