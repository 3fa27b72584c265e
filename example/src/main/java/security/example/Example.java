/*
 * Sets up an in-memory H2 datastore through DataNucleus JDO and wires one PersistenceManager into
 * a Spring context holding the tenancy and user repositories. It then persists sample tenancies,
 * users and demo objects, and prints what named queries, repository look-ups and a typed query
 * return. Writes go through the manager `pm` in short transactions from persist, while
 * relationship reads use a fresh manager from the same factory. Once the datastore is closed, it
 * marshals three metamodel objects to XML on standard output.
 */
package security.example;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

import org.apache.isis.extensions.secman.applib.user.dom.AccountType;
import org.apache.isis.extensions.secman.applib.user.dom.ApplicationUserStatus;
import org.apache.isis.extensions.secman.jdo.role.dom.ApplicationRole;
import org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy;
import org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancyRepository;
import org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser;
import org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUserRepository;
import org.apache.isis.schema.metamodel.v2.Member;
import org.apache.isis.schema.metamodel.v2.Param;
import org.apache.isis.schema.metamodel.v2.Property;
import org.apache.isis.schema.metamodel.v2.ScalarParam;
import org.apache.isis.schema.metamodel.v2.VectorParam;
import org.apache.isis.testing.fakedata.fixtures.demoapp.demomodule.dom.EnumOf3;
import org.apache.isis.testing.fakedata.fixtures.demoapp.demomodule.dom.FakeDataDemoObjectWithAll;
import org.apache.isis.testing.fakedata.fixtures.demoapp.demomodule.dom.QFakeDataDemoObjectWithAll;
import org.joda.time.LocalDate;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * Does the host's part: a datastore on H2 in memory, the repositories wired to it, and each part run once.
 * The one argument is the search text for the autocomplete look-ups.
 */
public class Example {

    public static void main(final String[] args) throws Exception {
        // Exactly one argument is required; anything else prints the usage and exits with status 2
        // before any datastore is created.
        if (args.length != 1) {
            System.err.println("usage: Example SEARCH");
            System.exit(2);
        }
        String search = args[0];
        // autoCreateAll lets DataNucleus create the tables on first use, so the empty in-memory
        // database needs no schema script.
        PersistenceManagerFactory pmf = JDOHelper.getPersistenceManagerFactory(Map.of(
                "javax.jdo.PersistenceManagerFactoryClass", "org.datanucleus.api.jdo.JDOPersistenceManagerFactory",
                "javax.jdo.option.ConnectionURL", "jdbc:h2:mem:example",
                "datanucleus.schema.autoCreateAll", "true"));
        PersistenceManager pm = pmf.getPersistenceManager();
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // Registering pm as a bean lets the context satisfy an injected PersistenceManager
            // with this same manager, so repository queries see what persist committed.
            context.registerBean(PersistenceManager.class, () -> pm);
            context.register(ApplicationTenancyRepository.class, ApplicationUserRepository.class);
            // refresh must come after both registrations, because beans are only created then.
            context.refresh();

            // Only the parent is set on each tenancy; the children sets stay empty in memory and
            // are derived in the datastore from the parent mapping.
            ApplicationTenancy global = tenancy("Global", "/", null);
            ApplicationTenancy uk = tenancy("Britain", "/uk", global);
            persist(pm, global, uk, tenancy("France", "/fr", global), tenancy("London", "/uk/ldn", uk));
            // A fresh manager loads "/" by its primary key, the path, and loads its children from
            // the datastore; it prints [/fr, /uk] in path order, without /uk/ldn, which is a
            // grandchild.
            try (PersistenceManager reader = pmf.getPersistenceManager()) {
                System.out.println("children of /: " + paths(reader.getObjectById(ApplicationTenancy.class, "/").getChildren()));
            }
            String prefix = "isis.ext.secman.ApplicationTenancy.";
            // These named queries compare exactly: "/uk" gives [/uk] and "France" gives [/fr].
            System.out.println("findByPath /uk: " + paths(query(pm, ApplicationTenancy.class, prefix + "findByPath", "path", "/uk")));
            System.out.println("findByName France: " + paths(query(pm, ApplicationTenancy.class, prefix + "findByName", "name", "France")));
            // The search text goes into the regex unchanged and the match is case-sensitive: "uk"
            // gives /uk and /uk/ldn, while "UK" gives nothing.
            System.out.println("findByNameOrPathMatching .*" + search + ".*: " + paths(query(pm, ApplicationTenancy.class,
                    prefix + "findByNameOrPathMatching", "regex", ".*" + search + ".*")));
            // findMatching runs the same query with (?i) in front, so "UK" still finds /uk and
            // /uk/ldn here.
            System.out.println("tenancies matching " + search + ": "
                    + paths(context.getBean(ApplicationTenancyRepository.class).findMatching(search)));

            // Each call creates its own role objects, so the two "user" roles are separate objects
            // rather than one shared role.
            persist(pm, user("jdoe", "Doe", Locale.UK, "/uk", "admin", "user"), user("bsmith", "Smith", Locale.FRANCE, "/fr", "user"));
            try (PersistenceManager reader = pmf.getPersistenceManager()) {
                for (ApplicationUser user : reader.getExtent(ApplicationUser.class)) {
                    System.out.println("roles of " + user.getUsername() + ": "
                            + user.getRoles().stream().map(role -> role.getName()).collect(Collectors.toList()));
                }
            }
            // Prints one line for each user the query returns for "jdoe".
            for (ApplicationUser user : query(pm, ApplicationUser.class, "isis.ext.secman.ApplicationUser.findByUsername", "username", "jdoe")) {
                System.out.println("findByUsername jdoe: " + user.getGivenName() + " " + user.getFamilyName()
                        + ", " + user.getLanguage() + ", " + user.getAccountType() + ", " + user.getStatus() + ", at " + user.getAtPath());
            }
            System.out.println("users matching " + search + ": " + context.getBean(ApplicationUserRepository.class).findMatching(search)
                    .stream().map(ApplicationUser::getUsername).collect(Collectors.toList()));

            // The typed query below keeps someInt > 1 and SECOND, so it prints beta and gamma;
            // alpha fails both conditions.
            persist(pm, demo("alpha", 1, EnumOf3.FIRST), demo("beta", 2, EnumOf3.SECOND), demo("gamma", 3, EnumOf3.SECOND));
            QFakeDataDemoObjectWithAll candidate = QFakeDataDemoObjectWithAll.candidate();
            System.out.println("demo objects with someInt > 1 and someEnumOf3 SECOND: " + pm.newJDOQLTypedQuery(FakeDataDemoObjectWithAll.class)
                    .filter(candidate.someInt.gt(1).and(candidate.someEnumOf3.eq(EnumOf3.SECOND)))
                    .executeList().stream().map(FakeDataDemoObjectWithAll::getName).collect(Collectors.toList()));
        }
        // pm is closed only after the try block has closed the context whose beans hold it.
        pm.close();
        pmf.close();

        Property property = new Property();
        property.setId("ApplicationTenancy#parent");
        // The type points back at the property itself, so its reference target is in the same
        // document and is written as the property's own id.
        property.setType(property);
        ScalarParam scalarParam = new ScalarParam();
        scalarParam.setId("findMatching#search");
        VectorParam vectorParam = new VectorParam();
        vectorParam.setId("setChildren#children");
        // Member and Param name Property, ScalarParam and VectorParam through @XmlSeeAlso, so this
        // context knows those subclasses too.
        Marshaller marshaller = JAXBContext.newInstance(Member.class, Param.class).createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        String ns = "http://isis.apache.org/schema/metamodel";
        // Neither base type is a root element, so each object is wrapped in a JAXBElement with an
        // element name and its abstract declared type, and JAXB records the concrete type as
        // xsi:type.
        marshaller.marshal(new JAXBElement<>(new QName(ns, "member"), Member.class, property), System.out);
        marshaller.marshal(new JAXBElement<>(new QName(ns, "param"), Param.class, scalarParam), System.out);
        marshaller.marshal(new JAXBElement<>(new QName(ns, "param"), Param.class, vectorParam), System.out);
    }

    /**
     * The fields are set on a new, unmanaged instance, so setParent stores the parent directly; a
     * null parent makes a root tenancy.
     */
    static ApplicationTenancy tenancy(final String name, final String path, final ApplicationTenancy parent) {
        ApplicationTenancy tenancy = new ApplicationTenancy();
        tenancy.setName(name);
        tenancy.setPath(path);
        tenancy.setParent(parent);
        return tenancy;
    }

    static ApplicationUser user(final String username, final String familyName, final Locale locale, final String atPath,
            final String... roles) {
        ApplicationUser user = new ApplicationUser();
        user.setUsername(username);
        user.setGivenName(username.substring(0, 1).toUpperCase());
        user.setFamilyName(familyName);
        user.setLanguage(locale);
        user.setAtPath(atPath);
        user.setEmailAddress(username + "@example." + atPath.substring(1));
        user.setAccountType(AccountType.LOCAL);
        user.setStatus(ApplicationUserStatus.ENABLED);
        for (String name : roles) {
            ApplicationRole role = new ApplicationRole();
            role.setName(name);
            user.getRoles().add(role);
        }
        return user;
    }

    static FakeDataDemoObjectWithAll demo(final String name, final int someInt, final EnumOf3 someEnum) {
        FakeDataDemoObjectWithAll demo = new FakeDataDemoObjectWithAll();
        demo.setName(name);
        demo.setSomeInt(someInt);
        demo.setSomeEnumOf3(someEnum);
        // someInt is used as the month, so it must be between 1 and 12, or Joda's LocalDate
        // rejects it.
        demo.setSomeJodaLocalDate(new LocalDate(2020, someInt, 1));
        return demo;
    }

    /**
     * Uses one transaction per call, so all the given entities are committed together.
     */
    static void persist(final PersistenceManager pm, final Object... entities) {
        pm.currentTransaction().begin();
        pm.makePersistentAll(entities);
        pm.currentTransaction().commit();
    }

    /**
     * Runs a named query bound to a single named parameter; Map.of throws NullPointerException if
     * the parameter name or value is null.
     */
    static <T> List<T> query(final PersistenceManager pm, final Class<T> entity, final String name, final String parameter,
            final String value) {
        return pm.newNamedQuery(entity, name).setNamedParameters(Map.of(parameter, value)).executeList();
    }

    /**
     * Takes the applib tenancy type, so the same helper prints both the set from getChildren and
     * JDO query results, in the collection's own order.
     */
    static List<String> paths(final Collection<? extends org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy> tenancies) {
        return tenancies.stream().map(t -> t.getPath()).collect(Collectors.toList());
    }
}
