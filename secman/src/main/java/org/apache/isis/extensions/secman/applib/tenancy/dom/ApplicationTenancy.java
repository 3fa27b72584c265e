package org.apache.isis.extensions.secman.applib.tenancy.dom;

import java.util.Comparator;
import java.util.SortedSet;

/**
 * Something that users, features etc can be scoped to; implemented by the entity of each
 * persistence technology.
 *
 * <p>
 * Tenancies are ordered by path alone, so a sorted set of children lists them in path order.
 */
public abstract class ApplicationTenancy implements Comparable<ApplicationTenancy> {

    public @interface Name {}
    public @interface Path {}
    public @interface Parent {}
    public @interface Children {}

    public abstract String getPath();

    public abstract ApplicationTenancy getParent();

    public abstract SortedSet<ApplicationTenancy> getChildren();

    private static final Comparator<ApplicationTenancy> comparator = Comparator.comparing(ApplicationTenancy::getPath);

    @Override
    public int compareTo(final ApplicationTenancy other) {
        return comparator.compare(this, other);
    }

}
