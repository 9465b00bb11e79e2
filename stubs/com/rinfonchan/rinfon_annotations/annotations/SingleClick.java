// Stand-in for the rinfon_annotations AOP library's @SingleClick: marks a click handler whose
// woven body runs through SingleClickAspect, which drops repeated clicks within `duration` ms.
package com.rinfonchan.rinfon_annotations.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface SingleClick {
    long duration() default 500L;
}
