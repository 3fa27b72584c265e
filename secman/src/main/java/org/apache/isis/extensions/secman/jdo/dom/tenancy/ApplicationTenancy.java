/*
 * Maps a security tenancy to a JDO table in which each row is keyed by its path string and has a
 * unique name. Tenancies form a tree: each row may point to a parent through the parentPath
 * column, and the children collection is the inverse of that link. Equality, hashing and ordering
 * all use only the path, so tenancies with the same path are treated as one in sets and sorted
 * collections. The named queries look tenancies up by exact path, by exact name, or by a regular
 * expression tested against either field.
 */
package org.apache.isis.extensions.secman.jdo.dom.tenancy;

import java.util.Comparator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.jdo.annotations.Column;
import javax.jdo.annotations.DatastoreIdentity;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.Queries;
import javax.jdo.annotations.Query;
import javax.jdo.annotations.Unique;
import javax.jdo.annotations.Uniques;
import javax.jdo.annotations.Version;

import org.apache.isis.applib.annotation.BookmarkPolicy;
import org.apache.isis.applib.annotation.Collection;
import org.apache.isis.applib.annotation.CollectionLayout;
import org.apache.isis.applib.annotation.DomainObject;
import org.apache.isis.applib.annotation.DomainObjectLayout;
import org.apache.isis.applib.annotation.Editing;
import org.apache.isis.applib.annotation.MemberOrder;
import org.apache.isis.applib.annotation.Property;
import org.apache.isis.applib.annotation.PropertyLayout;
import org.apache.isis.applib.annotation.Where;
import org.apache.isis.applib.util.Equality;
import org.apache.isis.applib.util.Hashing;
import org.apache.isis.applib.util.ObjectContracts;
import org.apache.isis.applib.util.ToString;

import lombok.Getter;
import lombok.Setter;

@PersistenceCapable(
        identityType = IdentityType.APPLICATION,
        schema = "isisSecman",
        table = "ApplicationTenancy")
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@DatastoreIdentity(
        strategy = javax.jdo.annotations.IdGeneratorStrategy.NATIVE,
        column = "id")
@Version(
        strategy = javax.jdo.annotations.VersionStrategy.VERSION_NUMBER,
        column = "version")
@Uniques({
        // A database constraint rejects a second tenancy with the same name, even though the
        // primary key is the path.
        @Unique(name="ApplicationTenancy_name_UNQ", members = {"name"} )
})
@Queries( {
        // Each query is run by name with its named parameter; findByNameOrPathMatching returns a
        // row if either its name or its path matches the regex.
        @Query(
                name = "findByPath", language = "JDOQL",
                value = "SELECT "
                        + "FROM org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy "
                        + "WHERE path == :path"),
        @Query(
                name = "findByName", language = "JDOQL",
                value = "SELECT "
                        + "FROM org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy "
                        + "WHERE name == :name"),
        @Query(
                name = "findByNameOrPathMatching", language = "JDOQL",
                value = "SELECT "
                        + "FROM org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy "
                        + "WHERE name.matches(:regex) || path.matches(:regex) ")
})
@DomainObject(objectType = "isis.ext.secman.ApplicationTenancy", autoCompleteRepository = ApplicationTenancyRepository.class, autoCompleteAction = "findMatching")
@DomainObjectLayout(bookmarking = BookmarkPolicy.AS_ROOT)
public class ApplicationTenancy
        implements Comparable<ApplicationTenancy>, org.apache.isis.extensions.secman.api.tenancy.ApplicationTenancy {

    // Giving each member its own event subclass lets subscribers tell this property's events apart
    // from those of other properties.
    public static class NameDomainEvent
            extends org.apache.isis.extensions.secman.api.tenancy.ApplicationTenancy.PropertyDomainEvent<String> {}
    // Not null and at most 40 characters long in the table, though it is laid out as about 20
    // characters wide.
    @Column(allowsNull = "false", length = 40)
    @Property(domainEvent = NameDomainEvent.class, editing = Editing.DISABLED)
    @PropertyLayout(typicalLength = 20)
    @MemberOrder(sequence = "1")
    @Getter @Setter
    private String name;

    public static class PathDomainEvent
            extends org.apache.isis.extensions.secman.api.tenancy.ApplicationTenancy.PropertyDomainEvent<String> {}
    // Being the primary key, the path is the row's identity, so it must be non-null and unique;
    // this is also why editing is disabled.
    @javax.jdo.annotations.PrimaryKey
    @Column(length = 255, allowsNull = "false")
    @Property(domainEvent = PathDomainEvent.class, editing = Editing.DISABLED)
    @Getter @Setter
    private String path;

    public static class ParentDomainEvent
            extends PropertyDomainEvent<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> {}
    // Nullable because a root tenancy has no parent; the link is stored as the parent's key in a
    // column named parentPath.
    @Column(name="parentPath", allowsNull = "true")
    @Property(domainEvent = ParentDomainEvent.class, editing = Editing.DISABLED)
    @PropertyLayout(hidden = Where.PARENTED_TABLES)
    @Getter @Setter
    private org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy parent;

    public static class ChildrenDomainEvent
            extends CollectionDomainEvent<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> {}
    // The datastore fills this set from the parent field of other rows, so a row is persisted as a
    // child by setting its parent. The TreeSet orders children by compareTo, so paths "/b" and
    // "/a" iterate as "/a" then "/b".
    @Persistent(mappedBy = "parent")
    @Collection(domainEvent = ChildrenDomainEvent.class)
    @CollectionLayout(defaultView = "table")
    @Getter @Setter
    private SortedSet<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> children = new TreeSet<>();
    // Only changes the in-memory set; the TreeSet ignores a tenancy whose path is already present.
    public void addToChildren(final org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy applicationTenancy) {
        getChildren().add(applicationTenancy);
    }
    // The TreeSet finds the element to remove by comparing paths, so any tenancy with the same
    // path removes the stored one.
    @SuppressWarnings("unused")
    public void removeFromChildren(final org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy applicationTenancy) {
        getChildren().remove(applicationTenancy);
    }


    //region > equals, hashCode, toString, compareTo

    private static final Equality<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> equality =
            ObjectContracts.checkEquals(org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy::getPath);

    // Two tenancies are equal exactly when their paths are equal; name, parent and children are
    // not compared.
    @Override public boolean equals(final Object other) {
        return equality.equals(this, other);
    }

    // Hashes the path alone, which keeps hashCode consistent with equals.
    private final static Hashing<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> hashing =
            ObjectContracts.hashing(org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy::getPath);

    @Override public int hashCode() {
        return hashing.hashCode(this);
    }

    // Renders the path first and then the name.
    private static final ToString<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> toString =
            ObjectContracts
                    .toString("path", org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy::getPath)
                    .thenToString("name", org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy::getName);

    @Override public String toString() {
        return toString.toString(this);
    }

    // Uses natural String order of paths, so the ordering agrees with equals; a null path makes
    // the comparison throw a NullPointerException.
    private static final Comparator<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> comparator = Comparator.comparing(org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy::getPath);

    @Override
    public int compareTo(final org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy o) {
        return comparator.compare(this, o);
    }

}
