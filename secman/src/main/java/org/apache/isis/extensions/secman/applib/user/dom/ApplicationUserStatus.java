package org.apache.isis.extensions.secman.applib.user.dom;

/**
 * Whether a user may log in.
 */
public enum ApplicationUserStatus {
    ENABLED,
    DISABLED
}
