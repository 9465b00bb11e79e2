// Stand-in for the rinfon_annotations AOP library's @MethodTrace: a marker for methods whose
// calls the library traces; nothing is woven here, so it has no effect.
package com.rinfonchan.rinfon_annotations.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface MethodTrace {
}
