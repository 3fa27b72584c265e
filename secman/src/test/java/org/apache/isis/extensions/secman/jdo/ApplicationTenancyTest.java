/*
 * Checks how ApplicationTenancy is stored and read back from an H2 database. persistTree writes a
 * root "/" and three children before each test, and close drops that database after it. Reads go
 * through named queries, the Host's autocomplete path, or PersistenceManagers taken from host.pmf,
 * so they see committed rows.
 */
package org.apache.isis.extensions.secman.jdo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javax.jdo.JDOException;
import javax.jdo.PersistenceManager;

import org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationTenancyTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own Host and with it
     * its own empty database.
     */
    final Host host = new Host();
    final ApplicationTenancy global = tenancy("Global", "/", null);

    static ApplicationTenancy tenancy(final String name, final String path, final ApplicationTenancy parent) {
        ApplicationTenancy tenancy = new ApplicationTenancy();
        tenancy.setName(name);
        tenancy.setPath(path);
        tenancy.setParent(parent);
        return tenancy;
    }

    static List<String> paths(final Collection<?> tenancies) {
        return tenancies.stream().map(t -> ((ApplicationTenancy) t).getPath()).collect(Collectors.toList());
    }

    @BeforeEach
    void persistTree() {
        // The children are written in the order uk, fr, de, so the path order the first test
        // expects does not come from insertion order.
        host.persist(global, tenancy("Britain", "/uk", global), tenancy("France", "/fr", global),
                tenancy("Germany", "/de", global));
    }

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void treeReadsBackInPathOrderAndRemovingAChildKeepsTheRest() {
        try (PersistenceManager pm = host.pmf.getPersistenceManager()) {
            // Looking up by the path string shows that the path serves as the tenancy's identity.
            ApplicationTenancy root = pm.getObjectById(ApplicationTenancy.class, "/");
            assertNull(root.getParent());
            assertEquals(List.of("/de", "/fr", "/uk"), paths(root.getChildren()));
            root.getChildren().forEach(child -> assertSame(root, child.getParent()));

            pm.currentTransaction().begin();
            // Removal only unlinks /fr: the second read still finds it, with no parent.
            root.removeFromChildren(pm.getObjectById(ApplicationTenancy.class, "/fr"));
            pm.currentTransaction().commit();
        }
        try (PersistenceManager pm = host.pmf.getPersistenceManager()) {
            assertEquals(List.of("/de", "/uk"), paths(pm.getObjectById(ApplicationTenancy.class, "/").getChildren()));
            assertNull(pm.getObjectById(ApplicationTenancy.class, "/fr").getParent());
        }
    }

    @Test
    void namedQueriesFindByPathNameAndRegexOverNameOrPath() {
        assertEquals(List.of("/uk"), paths(host.query(ApplicationTenancy.class,
                "isis.ext.secman.ApplicationTenancy.findByPath", "path", "/uk")));
        assertEquals(List.of("/fr"), paths(host.query(ApplicationTenancy.class,
                "isis.ext.secman.ApplicationTenancy.findByName", "name", "France")));
        String matching = "isis.ext.secman.ApplicationTenancy.findByNameOrPathMatching";
        // Matching covers the name or the path: ".*uk" hits only the path /uk, since no name ends
        // in uk.
        assertEquals(List.of("/uk"), paths(host.query(ApplicationTenancy.class, matching, "regex", ".*uk")));
        // The pattern matches France and Germany by name but not Britain or Global; the result is
        // sorted because the query's order is not asserted.
        assertEquals(List.of("/de", "/fr"), paths(host.query(ApplicationTenancy.class, matching, "regex", ".*an.*"))
                .stream().sorted().collect(Collectors.toList()));
    }

    @Test
    void autoCompleteFindsNamesAndPathsContainingTheSearchIgnoringCase() throws Exception {
        assertEquals(List.of("/uk"), paths(host.autoComplete(ApplicationTenancy.class, "UK")));
        // "LOB" finds the root through its name Global, so the search covers names as well as
        // paths and ignores case.
        assertEquals(List.of("/"), paths(host.autoComplete(ApplicationTenancy.class, "LOB")));
        assertEquals(List.of(), host.autoComplete(ApplicationTenancy.class, "Spain"));
    }

    @Test
    void aSecondTenancyWithAnExistingNameIsRejected() {
        // Names must be unique even under a different path; Host.persist rolls back the failed
        // transaction, and the exception reaches assertThrows.
        assertThrows(JDOException.class, () -> host.persist(tenancy("France", "/eu/fr", global)));
    }
}
