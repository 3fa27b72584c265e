/*
 * Checks how ApplicationUser, with its roles, is stored and queried in an H2 database.
 * persistUsers writes a fully filled-in jdoe and a minimal bsmith before each test, and close
 * drops the database after it. Reads use named queries, the repository reached through the Host's
 * autocomplete path, or a PersistenceManager of the test's own. usernames sorts its results, so
 * the assertions that use it don't depend on query order.
 */
package org.apache.isis.extensions.secman.jdo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.jdo.JDOException;
import javax.jdo.PersistenceManager;

import org.apache.isis.extensions.secman.applib.user.dom.AccountType;
import org.apache.isis.extensions.secman.applib.user.dom.ApplicationUserStatus;
import org.apache.isis.extensions.secman.jdo.role.dom.ApplicationRole;
import org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationUserTest {

    final Host host = new Host();

    /**
     * Sets a LOCAL account type and ENABLED status because the last test shows that a user lacking
     * either is rejected.
     */
    static ApplicationUser user(final String username, final String familyName, final String email) {
        ApplicationUser user = new ApplicationUser();
        user.setUsername(username);
        user.setFamilyName(familyName);
        user.setEmailAddress(email);
        user.setAccountType(AccountType.LOCAL);
        user.setStatus(ApplicationUserStatus.ENABLED);
        return user;
    }

    static ApplicationRole role(final String name) {
        ApplicationRole role = new ApplicationRole();
        role.setName(name);
        return role;
    }

    static List<String> usernames(final Collection<?> users) {
        return users.stream().map(u -> ((ApplicationUser) u).getUsername()).sorted().collect(Collectors.toList());
    }

    @BeforeEach
    void persistUsers() {
        // jdoe gets a distinct value in every property, three different locales, and an account
        // type and status other than those user() sets. A column mapped to the wrong field would
        // therefore show up in the read-back.
        ApplicationUser jdoe = user("jdoe", "Doe", "jane@example.org");
        jdoe.setGivenName("Jane");
        jdoe.setKnownAs("JD");
        jdoe.setPhoneNumber("+44 20 7946 0000");
        jdoe.setFaxNumber("+44 20 7946 0001");
        jdoe.setLanguage(Locale.UK);
        jdoe.setNumberFormat(Locale.GERMANY);
        jdoe.setTimeFormat(Locale.FRANCE);
        jdoe.setAtPath("/uk");
        jdoe.setAccountType(AccountType.DELEGATED);
        jdoe.setStatus(ApplicationUserStatus.DISABLED);
        jdoe.setEncryptedPassword("$2a$10$hashed");
        // The roles are never persisted on their own; makePersistentAll stores them through jdoe
        // by reachability.
        jdoe.getRoles().add(role("user"));
        jdoe.getRoles().add(role("admin"));
        host.persist(jdoe, user("bsmith", "Smith", "bob@example.com"));
    }

    @AfterEach
    void close() {
        host.close();
    }

    @Test
    void userReadsBackWithAllPropertiesAndRolesByName() {
        try (PersistenceManager pm = host.pmf.getPersistenceManager()) {
            // This PersistenceManager is separate from the Host's, so the values come from the
            // database rather than from the objects just written.
            ApplicationUser user = pm.newNamedQuery(ApplicationUser.class, "isis.ext.secman.ApplicationUser.findByUsername")
                    .setNamedParameters(Map.of("username", "jdoe")).executeUnique();
            assertEquals(List.of("Doe", "Jane", "JD", "jane@example.org", "+44 20 7946 0000", "+44 20 7946 0001",
                            "/uk", "$2a$10$hashed"),
                    List.of(user.getFamilyName(), user.getGivenName(), user.getKnownAs(), user.getEmailAddress(),
                            user.getPhoneNumber(), user.getFaxNumber(), user.getAtPath(), user.getEncryptedPassword()));
            assertEquals(List.of(Locale.UK, Locale.GERMANY, Locale.FRANCE),
                    List.of(user.getLanguage(), user.getNumberFormat(), user.getTimeFormat()));
            assertEquals(AccountType.DELEGATED, user.getAccountType());
            assertEquals(ApplicationUserStatus.DISABLED, user.getStatus());
            // The roles were added as user, then admin, but are expected back as admin, user, so
            // the read-back order is not insertion order.
            assertEquals(List.of("admin", "user"),
                    user.getRoles().stream().map(r -> r.getName()).collect(Collectors.toList()));
        }
    }

    @Test
    void namedQueriesFindByUsernameEmailAtPathAndRegexOverNames() {
        String prefix = "isis.ext.secman.ApplicationUser.";
        assertEquals(List.of("bsmith"), usernames(host.query(ApplicationUser.class, prefix + "findByUsername", "username", "bsmith")));
        assertEquals(List.of("jdoe"), usernames(host.query(ApplicationUser.class, prefix + "findByEmailAddress", "emailAddress", "jane@example.org")));
        assertEquals(List.of("jdoe"), usernames(host.query(ApplicationUser.class, prefix + "findByAtPath", "atPath", "/uk")));
        // "Smi.*" matches bsmith's family name Smith, and "JD" below matches jdoe's knownAs, so
        // find searches more than the username.
        assertEquals(List.of("bsmith"), usernames(host.query(ApplicationUser.class, prefix + "find", "regex", "Smi.*")));
        assertEquals(List.of("jdoe"), usernames(host.query(ApplicationUser.class, prefix + "find", "regex", "JD")));
        // ".*example.*" matches both email addresses, at example.org and example.com.
        assertEquals(List.of("bsmith", "jdoe"), usernames(host.query(ApplicationUser.class, prefix + "find", "regex", ".*example.*")));
    }

    @Test
    void autoCompleteFindsUsersWhoseNamesContainTheSearchIgnoringCase() throws Exception {
        assertEquals(List.of("jdoe"), usernames(host.autoComplete(ApplicationUser.class, "JANE")));
        assertEquals(List.of("bsmith"), usernames(host.autoComplete(ApplicationUser.class, "smith")));
        // A search that matches no one yields an empty list rather than null.
        assertEquals(List.of(), host.autoComplete(ApplicationUser.class, "nobody"));
    }

    @Test
    void aUserWithoutAccountTypeOrStatusIsRejected() {
        // Each rejection is its own transaction; Host.persist rolls the failed one back, so the
        // second persist starts with no transaction open.
        ApplicationUser noAccountType = user("x", "X", "x@example.org");
        noAccountType.setAccountType(null);
        assertThrows(JDOException.class, () -> host.persist(noAccountType));
        ApplicationUser noStatus = user("y", "Y", "y@example.org");
        noStatus.setStatus(null);
        assertThrows(JDOException.class, () -> host.persist(noStatus));
    }
}
