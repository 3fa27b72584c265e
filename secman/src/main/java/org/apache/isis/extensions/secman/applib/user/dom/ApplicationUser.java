/*
 * Abstract application user, whose only behaviour is the roles set that each subclass supplies.
 * The nested annotation types have no members and no @Retention, so they default to CLASS
 * retention and cannot be read by reflection at runtime.
 */
package org.apache.isis.extensions.secman.applib.user.dom;

import java.util.SortedSet;

import org.apache.isis.extensions.secman.applib.role.dom.ApplicationRole;

/**
 * A user of the application; implemented by the entity of each persistence technology.
 */
public abstract class ApplicationUser {

    public @interface Username {}
    public @interface FamilyName {}
    public @interface GivenName {}
    public @interface KnownAs {}
    public @interface EmailAddress {}
    public @interface PhoneNumber {}
    public @interface FaxNumber {}
    public @interface Language {}
    public @interface NumberFormat {}
    public @interface TimeFormat {}
    public @interface AtPath {}
    public @interface AccountType {}
    public @interface Status {}
    public @interface EncryptedPassword {}
    public @interface Roles {}

    public abstract SortedSet<ApplicationRole> getRoles();

}
