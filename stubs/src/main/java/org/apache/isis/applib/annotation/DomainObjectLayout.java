// Stand-in for the host framework's type of the same name; the host framework is not rebuilt here.
package org.apache.isis.applib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface DomainObjectLayout {

    BookmarkPolicy bookmarking();
}
