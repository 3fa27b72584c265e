package org.apache.isis.extensions.secman.applib.user.dom;

/**
 * Whether a user's password is kept here (LOCAL) or checked by another system (DELEGATED).
 */
public enum AccountType {
    LOCAL,
    DELEGATED
}
