package org.apache.isis.extensions.secman.applib.tenancy.dom;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.jdo.PersistenceManager;

/**
 * Repository logic shared by the tenancy entities; the host hands in the PersistenceManager.
 */
public abstract class ApplicationTenancyRepositoryAbstract<T extends ApplicationTenancy> {

    private final Class<T> applicationTenancyClass;

    @Inject
    protected PersistenceManager persistenceManager;

    protected ApplicationTenancyRepositoryAbstract(final Class<T> applicationTenancyClass) {
        this.applicationTenancyClass = applicationTenancyClass;
    }

    /**
     * The tenancies whose name or path contains the search text, ignoring case.
     */
    public List<T> findMatching(final String search) {
        return persistenceManager
                .newNamedQuery(applicationTenancyClass, "isis.ext.secman.ApplicationTenancy.findByNameOrPathMatching")
                .setNamedParameters(Map.of("regex", "(?i).*" + search + ".*"))
                .executeList();
    }

}
