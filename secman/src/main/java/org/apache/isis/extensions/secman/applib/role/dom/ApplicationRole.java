package org.apache.isis.extensions.secman.applib.role.dom;

import java.util.Comparator;

/**
 * A role held by users; implemented by the entity of each persistence technology.
 *
 * <p>
 * Roles are ordered by name, so a user's sorted set of roles lists them by name.
 */
public abstract class ApplicationRole implements Comparable<ApplicationRole> {

    public abstract String getName();

    private static final Comparator<ApplicationRole> comparator = Comparator.comparing(ApplicationRole::getName);

    @Override
    public int compareTo(final ApplicationRole other) {
        return comparator.compare(this, other);
    }

}
