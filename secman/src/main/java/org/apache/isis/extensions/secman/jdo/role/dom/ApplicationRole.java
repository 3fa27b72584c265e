/*
 * Persistent role entity with datastore identity: the id column is generated natively and the
 * version column carries a version number. It stores only a name, and getName feeds the applib
 * base class's comparator, so roles compare by name.
 */
package org.apache.isis.extensions.secman.jdo.role.dom;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.DatastoreIdentity;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Version;
import javax.jdo.annotations.VersionStrategy;

/**
 * Persistent role row in table ApplicationRole of schema isisExtSecman; enhanced at build.
 */
@PersistenceCapable(
        schema = "isisExtSecman",
        table = "ApplicationRole",
        identityType = IdentityType.DATASTORE)
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@DatastoreIdentity(
        strategy = IdGeneratorStrategy.NATIVE,
        column = "id")
@Version(
        strategy = VersionStrategy.VERSION_NUMBER,
        column = "version")
public class ApplicationRole extends org.apache.isis.extensions.secman.applib.role.dom.ApplicationRole {

    /**
     * The name cannot be null in the datastore and is limited to 120 characters; a null name would
     * also make comparing roles throw NullPointerException.
     */
    @Column(allowsNull = "false", length = 120)
    private String name;

    @Override
    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

}
