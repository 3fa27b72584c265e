/*
 * Gives each test its own in-memory H2 database, one PersistenceManager on it, and a Spring
 * context whose two repositories get that same PersistenceManager injected. persist and query work
 * directly through that manager, and autoComplete reaches a repository the way the entity's
 * @DomainObject names it. close releases the context and then the factory.
 */
package org.apache.isis.extensions.secman.jdo;

import java.util.List;
import java.util.Map;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Transaction;

import org.apache.isis.applib.annotation.DomainObject;
import org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancyRepository;
import org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUserRepository;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The host's part in the tests: an H2 database of its own, and the repositories wired to a
 * PersistenceManager on it.
 */
final class Host implements AutoCloseable {

    /**
     * Counts the Hosts made so far; each new one gets the next URL, secman1, secman2 and so on, so
     * no two Hosts share a database.
     */
    private static int databases;

    final PersistenceManagerFactory pmf = JDOHelper.getPersistenceManagerFactory(Map.of(
            "javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory",
            "javax.jdo.option.ConnectionURL", "jdbc:h2:mem:secman" + ++databases,
            "datanucleus.schema.autoCreateAll", "true"));
    final PersistenceManager pm = pmf.getPersistenceManager();
    private final AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();

    Host() {
        // Registered before refresh, so the repositories' @Inject field finds this manager when
        // refresh creates them.
        context.registerBean(PersistenceManager.class, () -> pm);
        context.register(ApplicationTenancyRepository.class, ApplicationUserRepository.class);
        context.refresh();
    }

    void persist(final Object... entities) {
        Transaction transaction = pm.currentTransaction();
        transaction.begin();
        try {
            pm.makePersistentAll(entities);
            transaction.commit();
        } finally {
            // If makePersistentAll or commit throws, the transaction is still open. Rolling it
            // back leaves pm usable, and with no catch the exception still reaches the caller.
            if (transaction.isActive()) {
                transaction.rollback();
            }
        }
    }

    <T> List<T> query(final Class<T> entity, final String name, final String parameter, final String value) {
        return pm.newNamedQuery(entity, name).setNamedParameters(Map.of(parameter, value)).executeList();
    }

    /** Runs the autocomplete that the entity's @DomainObject names, as the host does. */
    List<?> autoComplete(final Class<?> entity, final String search) throws Exception {
        // The entity must carry @DomainObject; otherwise domainObject is null and the next line
        // throws NullPointerException.
        DomainObject domainObject = entity.getAnnotation(DomainObject.class);
        Object repository = context.getBean(domainObject.autoCompleteRepository());
        // The named method must take exactly one String. Any exception it throws arrives wrapped
        // in InvocationTargetException, which is why this method throws Exception.
        return (List<?>) repository.getClass().getMethod(domainObject.autoCompleteMethod(), String.class)
                .invoke(repository, search);
    }

    @Override
    public void close() {
        context.close();
        pmf.close();
    }
}
