// Stand-in for the host framework's type of the same name; the host framework is not rebuilt here.
package org.apache.isis.applib.annotation;

/**
 * How an object is bookmarked by the host's user interface.
 */
public enum BookmarkPolicy {
    AS_ROOT
}
