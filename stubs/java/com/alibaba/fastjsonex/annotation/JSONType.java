// Stand-in for com.alibaba.fastjsonex, a copy of fastjson under another package that no registry
// serves: the order in which a class's properties are written.
package com.alibaba.fastjsonex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JSONType {
    String[] orders() default {};
}
