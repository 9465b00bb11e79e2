// Stand-in for the rinfon_annotations AOP library's @Safer: marks a method whose woven body
// runs through SaferAspect, which keeps an exception thrown inside it from crashing the app.
package com.rinfonchan.rinfon_annotations.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Safer {
}
