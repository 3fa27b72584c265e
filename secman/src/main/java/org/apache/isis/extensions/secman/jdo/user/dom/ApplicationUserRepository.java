package org.apache.isis.extensions.secman.jdo.user.dom;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;
import javax.jdo.PersistenceManager;

import org.springframework.stereotype.Repository;

/**
 * Provides access to {@link ApplicationUser}s; the host hands in the PersistenceManager.
 */
@Repository
@Named("isis.ext.secman.ApplicationUserRepository")
public class ApplicationUserRepository {

    @Inject
    protected PersistenceManager persistenceManager;

    /**
     * The users whose username, names or email address contain the search text, ignoring case.
     */
    public List<ApplicationUser> findMatching(final String search) {
        return persistenceManager
                .newNamedQuery(ApplicationUser.class, "isis.ext.secman.ApplicationUser.find")
                .setNamedParameters(Map.of("regex", "(?i).*" + search + ".*"))
                .executeList();
    }

}
