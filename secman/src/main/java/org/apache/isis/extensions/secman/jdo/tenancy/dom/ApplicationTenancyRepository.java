/*
 * Spring repository bean for JDO tenancies; its operations come from the abstract parent, and the
 * constructor fixes the entity class to ApplicationTenancy.
 */
package org.apache.isis.extensions.secman.jdo.tenancy.dom;

import javax.inject.Named;

import org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancyRepositoryAbstract;
import org.springframework.stereotype.Repository;

/**
 * Provides access to {@link ApplicationTenancy}s.
 *
 */
@Repository
@Named("isis.ext.secman.ApplicationTenancyRepository")
public class ApplicationTenancyRepository extends ApplicationTenancyRepositoryAbstract<ApplicationTenancy> {

    public ApplicationTenancyRepository() {
        super(ApplicationTenancy.class);
    }

}
