/*
 * Maps a hierarchical security tenancy, keyed by its path, onto the
 * isisExtSecman.ApplicationTenancy table and implements the DataNucleus Persistable contract
 * directly. The public accessors call private static dnGet/dnSet helpers. Those helpers read and
 * write the field directly while no StateManager is attached, and otherwise go through the
 * StateManager so loading and change tracking apply. An attached StateManager drives the object
 * through dnReplaceStateManager, dnReplaceField/dnProvideField and the key-copy methods. All of
 * these share one field numbering: 0 children, 1 name, 2 parent, 3 path. The parent column and the
 * children set describe one relationship from its two ends.
 */
package org.apache.isis.extensions.secman.jdo.tenancy.dom;

import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Named;
import javax.jdo.JDOFatalInternalException;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.DatastoreIdentity;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.PrimaryKey;
import javax.jdo.annotations.Queries;
import javax.jdo.annotations.Query;
import javax.jdo.annotations.Unique;
import javax.jdo.annotations.Uniques;
import javax.jdo.annotations.Version;
import javax.jdo.annotations.VersionStrategy;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.isis.applib.annotation.BookmarkPolicy;
import org.apache.isis.applib.annotation.DomainObject;
import org.apache.isis.applib.annotation.DomainObjectLayout;
import org.apache.isis.applib.jaxb.PersistentEntityAdapter;
import org.apache.isis.commons.internal.base._Casts;
import org.datanucleus.enhancement.ExecutionContextReference;
import org.datanucleus.enhancement.Persistable;
import org.datanucleus.enhancement.Persistable.ObjectIdFieldConsumer;
import org.datanucleus.enhancement.Persistable.ObjectIdFieldSupplier;
import org.datanucleus.enhancement.StateManager;
import org.datanucleus.enhancer.EnhancementHelper;
import org.datanucleus.identity.StringId;

/**
 * Represents something that users, features etc can be scoped to.
 *
 * <p>
 * Tenancy is hierarchical: each tenancy may have a parent and children.
 *
 */
@PersistenceCapable(identityType=IdentityType.APPLICATION, schema = "isisExtSecman", table = "ApplicationTenancy")
@Uniques({
    // Tenancy names must be unique in the table, in addition to the path being the primary key, so
    // two tenancies cannot share a name.
    @Unique(
            name="ApplicationTenancy__name__UNQ", 
            members={"name"})
})
@Queries({
    // Named JDOQL queries looked up by these names; findByNameOrPathMatching returns a tenancy
    // when either its name or its path matches the regex parameter.
    @Query(
            name = "isis.ext.secman.ApplicationTenancy.findByPath", 
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy "
                    + "WHERE path == :path"),
    @Query(
            name = "isis.ext.secman.ApplicationTenancy.findByName", 
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy "
                    + "WHERE name == :name"),
    @Query(
            name = "isis.ext.secman.ApplicationTenancy.findByNameOrPathMatching", 
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy "
                    + "WHERE name.matches(:regex)  "
                    + "   || path.matches(:regex) ")
})
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@DatastoreIdentity(strategy=IdGeneratorStrategy.NATIVE, column="id")
@Version(strategy = VersionStrategy.VERSION_NUMBER, column="version")
@XmlJavaTypeAdapter(PersistentEntityAdapter.class)
@Named("isis.ext.secman.ApplicationTenancy")
@DomainObject(autoCompleteRepository=ApplicationTenancyRepository.class, autoCompleteMethod="findMatching")
@DomainObjectLayout(bookmarking = BookmarkPolicy.AS_ROOT)
public class ApplicationTenancy extends org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy implements Persistable
 {

    protected static final String FQCN = "org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy";
    @Column(
            allowsNull = "false",
            length = 120)
    @Name
    private String name;

    // The path is the application identity: dnNewObjectIdInstance wraps it in a StringId, and the
    // key-copy methods read it back as field 3.
    @PrimaryKey
    @Column(
            allowsNull = "false",
            length = 255
    )
    @Path
    private String path;

    // Stored in the parentPath column, which refers to the parent's primary key (its path); null
    // marks a root tenancy.
    @Column(
            name = "parentPath",
            allowsNull = "true"
    )
    @Parent
    private ApplicationTenancy parent;

    
    // Has no column of its own: mappedBy makes this set the inverse of each child's parent field,
    // so it holds the tenancies whose parentPath refers to this one. The TreeSet orders its
    // entries with their compareTo.
    @Persistent(mappedBy = "parent")
    @Children
    private SortedSet<ApplicationTenancy> children = new TreeSet<ApplicationTenancy>();


    //region > setParent
    public void setParent(org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy parent) {
        // Takes the applib supertype to match the overridden signature and narrows it to this JDO
        // class before storing it through dnSetparent.
        dnSetparent(this, _Casts.<ApplicationTenancy>uncheckedCast(parent));
    }
    //endregion

    //region > children
    @Override
    public SortedSet<org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy> getChildren() {
        // When field 0 is loaded, this is the children field itself rather than a copy, so callers
        // such as removeFromChildren change it in place.
        return _Casts.uncheckedCast(dnGetchildren(this));
    }

    public void setChildren(final SortedSet<org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy> children) {
        // Replaces the whole set; with a state manager attached, the replacement goes through
        // setObjectField so it is recorded as a change to field 0.
        dnSetchildren(this, _Casts.uncheckedCast(children));
    }

    // This removes from the live set returned by getChildren. On a persistent tenancy DataNucleus
    // manages the relationship, so the removed child's parent, which the children mapping is based
    // on, is cleared as well and the removal is stored.
    public void removeFromChildren(final org.apache.isis.extensions.secman.applib.tenancy.dom.ApplicationTenancy applicationTenancy) {
        getChildren().remove(applicationTenancy);
    }
    //endregion


    public String getName() {
        return dnGetname(this);
    }

    public void setName(final String name) {
        dnSetname(this, name);
    }



    public String getPath() {
        // dnGetpath returns the field without consulting the state manager, because the key field
        // is set from the object id when dnNewInstance(sm, oid) creates the instance.
        return dnGetpath(this);
    }

    public void setPath(final String path) {
        dnSetpath(this, path);
    }

    @Override
    public ApplicationTenancy getParent() {
        return dnGetparent(this);
    }

	// Pushes the StringId key into the consumer as field 3, the path; any other id type is
	// rejected with ClassCastException before anything is stored.
	@Override
	public void dnCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fm, Object oid)
	{
		if (fm == null)
		{
			throw new IllegalArgumentException("ObjectIdFieldConsumer is null");
		}
		if (!(oid instanceof StringId))
		{
			throw new ClassCastException("oid is not instanceof org.datanucleus.identity.StringId");
		}
		StringId o = (StringId) oid;
		fm.storeStringField(3, o.getKey());
	}

	// Used by dnNewInstance(sm, oid) to set path straight from the id, bypassing the state
	// manager; a null oid also fails the instanceof check and throws.
	protected void dnCopyKeyFieldsFromObjectId(Object oid)
	{
		if (!(oid instanceof StringId))
		{
			throw new ClassCastException("key class is not org.datanucleus.identity.StringId or null");
		}
		StringId o = (StringId) oid;
		this.path = o.getKey();
	}

	// Both copy-to-id variants throw, because with single-field identity the id is built from path
	// by dnNewObjectIdInstance and is never filled in from fields.
	@Override
	public void dnCopyKeyFieldsToObjectId(Object oid)
	{
		throw new JDOFatalInternalException("It's illegal to call dnCopyKeyFieldsToObjectId for a class with single-field identity.");
	}

	@Override
	public void dnCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid)
	{
		throw new JDOFatalInternalException("It's illegal to call dnCopyKeyFieldsToObjectId for a class with single-field identity.");
	}

	@Override
	public final Object dnGetObjectId()
	{
		// Each state query from here to dnIsTransactional returns null or false when no state
		// manager is attached, which is how an unmanaged instance reports itself.
		return (dnStateManager!=null ? dnStateManager.getObjectId(this) : null);
	}

	@Override
	public final Object dnGetVersion()
	{
		return (dnStateManager!=null ? dnStateManager.getVersion(this) : null);
	}

	protected final void dnPreSerialize()
	{
		if (dnStateManager != null)
		{
			dnStateManager.preSerialize(this);
		}
	}

	@Override
	public final ExecutionContextReference dnGetExecutionContext()
	{
		return (dnStateManager!=null ? dnStateManager.getExecutionContextReference() : null);
	}

	@Override
	public final StateManager dnGetStateManager()
	{
		return dnStateManager;
	}

	@Override
	public final Object dnGetTransactionalObjectId()
	{
		return (dnStateManager!=null ? dnStateManager.getTransactionalObjectId(this) : null);
	}

	@Override
	public final boolean dnIsDeleted()
	{
		return (dnStateManager!=null ? dnStateManager.isDeleted(this) : false);
	}

	@Override
	public final boolean dnIsDirty()
	{
		return (dnStateManager!=null ? dnStateManager.isDirty(this) : false);
	}

	@Override
	public final boolean dnIsNew()
	{
		return (dnStateManager!=null ? dnStateManager.isNew(this) : false);
	}

	@Override
	public final boolean dnIsPersistent()
	{
		return (dnStateManager!=null ? dnStateManager.isPersistent(this) : false);
	}

	@Override
	public final boolean dnIsTransactional()
	{
		return (dnStateManager!=null ? dnStateManager.isTransactional(this) : false);
	}

	@Override
	public void dnMakeDirty(String fieldName)
	{
		if (dnStateManager != null)
		{
			dnStateManager.makeDirty(this, fieldName);
		}
	}

	@Override
	public Object dnNewObjectIdInstance()
	{
		// Builds the id from the instance's current path, so changing path changes the id this
		// returns.
		return new StringId(this.getClass(), this.path);
	}

	@Override
	public Object dnNewObjectIdInstance(Object key)
	{
		if (key == null)
		{
			throw new IllegalArgumentException("key is null");
		}
		// The key must already be the path String; any other type fails the cast with
		// ClassCastException.
		return new StringId(this.getClass(), (String) key);
	}

	@Override
	public final void dnProvideFields(int[] fieldNumbers)
	{
		if (fieldNumbers == null)
		{
			throw new IllegalArgumentException("argment is null");
		}
		// Fields are handed to the state manager in reverse array order; each number must be 0 to
		// 3, or dnProvideField throws.
		for (int i = fieldNumbers.length - 1; i >= 0; --i)
		{
			dnProvideField(fieldNumbers[i]);
		}
	}

	@Override
	public final void dnReplaceFields(int[] fieldNumbers)
	{
		if (fieldNumbers == null)
		{
			throw new IllegalArgumentException("argument is null");
		}
		// Unlike dnProvideFields this walks forward; each dnReplaceField call also requires an
		// attached state manager.
		for (int i = 0, c = fieldNumbers.length; i < c; ++i)
		{
			dnReplaceField(fieldNumbers[i]);
		}
	}

	@Override
	public final void dnReplaceFlags()
	{
		if (dnStateManager!=null)
		{
			dnFlags = dnStateManager.replacingFlags(this);
		}
	}

	@Override
	public final synchronized void dnReplaceStateManager(StateManager sm) 
	{
		if (dnStateManager!=null)
		{
			// When a manager is already attached, that manager returns the one to use. Only an
			// unmanaged instance takes sm directly, and its flags are then set to LOAD_REQUIRED,
			// the value that dnGetname and dnSetname test.
			dnStateManager = dnStateManager.replacingStateManager(this, sm);
		}
	    else
	    {
	        dnStateManager = sm;
	        dnFlags = LOAD_REQUIRED;
	    }
	}

	@Override
	public boolean dnIsDetached()
	{
		// Always reports false, so callers never treat an instance of this class as detached.
		return false;
	}

	// The index in this array is the field number used by every switch below, and there are no
	// inherited fields, so numbering starts at 0. The names are in alphabetical order, and
	// dnGetManagedFieldCount must stay equal to the array length.
	private static final String[] dnFieldNames = __dnFieldNamesInit();
	private static final int dnInheritedFieldCount = __dnGetInheritedFieldCount();

	private static final String[] __dnFieldNamesInit()
	{
		return new String[] {"children","name","parent","path"};
	}

	protected static int __dnGetInheritedFieldCount()
	{
		return 0;
	}

	protected static int dnGetManagedFieldCount()
	{
		return 4;
	}

	static
	{
		// Registers the class with DataNucleus when it is loaded, using a spare instance whose
		// dnNewInstance methods create the managed objects.
		EnhancementHelper.registerClass(___dn$loadClass("org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy"), new ApplicationTenancy());
	}

	@Override
	public Persistable dnNewInstance(StateManager sm)
	{
		// Creates an instance owned by sm, with flags LOAD_REQUIRED and the field defaults from
		// construction, including an empty children TreeSet, for the state manager to fill.
		ApplicationTenancy result = new ApplicationTenancy();
		result.dnFlags = LOAD_REQUIRED;
		result.dnStateManager = sm;
		return result;
	}

	@Override
	public Persistable dnNewInstance(StateManager sm, Object oid)
	{
		ApplicationTenancy result = new ApplicationTenancy();
		result.dnFlags = LOAD_REQUIRED;
		result.dnStateManager = sm;
		// Sets path from the oid so the key is present before any field is loaded; an oid that is
		// not a StringId throws here.
		result.dnCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	@Override
	public void dnReplaceField(int fieldNumber)
	{
		if (dnStateManager == null)
		{
			throw new IllegalStateException("state manager is null");
		}
		// Each case writes the value the state manager supplies for that field number; numbers
		// outside 0 to 3 throw IllegalArgumentException.
		switch (fieldNumber)
		{
			case 0:
				this.children = (SortedSet) dnStateManager.replacingObjectField(this,fieldNumber);
				break;
			case 1:
				this.name = dnStateManager.replacingStringField(this,fieldNumber);
				break;
			case 2:
				this.parent = (ApplicationTenancy) dnStateManager.replacingObjectField(this,fieldNumber);
				break;
			case 3:
				this.path = dnStateManager.replacingStringField(this,fieldNumber);
				break;
			default:
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(fieldNumber).toString());
		}
	}

	@Override
	public void dnProvideField(int fieldNumber)
	{
		if (dnStateManager == null)
		{
			throw new IllegalStateException("state manager is null");
		}
		// Mirrors dnReplaceField: hands the raw field value to the state manager, bypassing the
		// accessor helpers so no loading is triggered.
		switch (fieldNumber)
		{
			case 0:
				dnStateManager.providedObjectField(this, fieldNumber, this.children);
				break;
			case 1:
				dnStateManager.providedStringField(this, fieldNumber, this.name);
				break;
			case 2:
				dnStateManager.providedObjectField(this, fieldNumber, this.parent);
				break;
			case 3:
				dnStateManager.providedStringField(this, fieldNumber, this.path);
				break;
			default:
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(fieldNumber).toString());
		}
	}

	// Copies field references, not contents, so after copying field 0 both instances share one
	// children set.
	protected final void dnCopyField(ApplicationTenancy obj, int fieldNumber)
	{
		switch (fieldNumber)
		{
			case 0:
				this.children = obj.children;
				break;
			case 1:
				this.name = obj.name;
				break;
			case 2:
				this.parent = obj.parent;
				break;
			case 3:
				this.path = obj.path;
				break;
			default:
				throw new IllegalArgumentException(new StringBuffer("out of field index :").append(fieldNumber).toString());
		}
	}

	@Override
	public void dnCopyFields(Object obj, int[] fieldNumbers)
	{
		if (dnStateManager == null)
		{
			throw new IllegalStateException("state manager is null");
		}
		if (fieldNumbers == null)
		{
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(obj instanceof ApplicationTenancy))
		{
			throw new IllegalArgumentException("object is not an object of type org.apache.isis.extensions.secman.jdo.tenancy.dom.ApplicationTenancy");
		}
		ApplicationTenancy other = (ApplicationTenancy) obj;
		if (dnStateManager != other.dnStateManager)
		{
			throw new IllegalArgumentException("state managers do not match");
		}
		for (int i = fieldNumbers.length - 1; i >= 0; --i)
		{
			dnCopyField(other, fieldNumbers[i]);
		}
	}

	public static Class ___dn$loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// A missing class is rethrown as NoClassDefFoundError, so a failure in the static
			// registration block stops class initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	// Transient, so neither the state manager nor the flags are written when an instance is
	// serialized; null means the instance is not managed.
	protected transient StateManager dnStateManager;
	protected transient byte dnFlags;

	private static SortedSet dnGetchildren(ApplicationTenancy objPC)
	{
		// Field 0 is fetched through the state manager only when one is attached and reports the
		// field unloaded; otherwise the raw field is returned.
		if (objPC.dnStateManager == null || objPC.dnStateManager.isLoaded(objPC, 0))
		{
			return objPC.children;
		}
		return (SortedSet) objPC.dnStateManager.getObjectField(objPC, 0, objPC.children);
	}

	private static void dnSetchildren(ApplicationTenancy objPC, SortedSet val)
	{
		if (objPC.dnStateManager == null)
		{
			objPC.children = val;
		}
		else objPC.dnStateManager.setObjectField(objPC, 0, objPC.children, val);
	}

	private static String dnGetname(ApplicationTenancy objPC)
	{
		// Unlike the object fields, name also checks the flags: the read is passed to the state
		// manager only when the flags are positive, a manager is attached and it reports field 1
		// unloaded.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null && !objPC.dnStateManager.isLoaded(objPC, 1))
		{
			return objPC.dnStateManager.getStringField(objPC, 1, objPC.name);
		}
		return objPC.name;
	}

	private static void dnSetname(ApplicationTenancy objPC, String val)
	{
		// A zero flag or no manager writes the field directly, so such a change is not reported to
		// any state manager.
		if (objPC.dnFlags == 0 || objPC.dnStateManager == null)
		{
			objPC.name = val;
		}
		else objPC.dnStateManager.setStringField(objPC, 1, objPC.name, val);
	}

	private static ApplicationTenancy dnGetparent(ApplicationTenancy objPC)
	{
		if (objPC.dnStateManager == null || objPC.dnStateManager.isLoaded(objPC, 2))
		{
			return objPC.parent;
		}
		return (ApplicationTenancy) objPC.dnStateManager.getObjectField(objPC, 2, objPC.parent);
	}

	private static void dnSetparent(ApplicationTenancy objPC, ApplicationTenancy val)
	{
		if (objPC.dnStateManager == null)
		{
			objPC.parent = val;
		}
		else objPC.dnStateManager.setObjectField(objPC, 2, objPC.parent, val);
	}

	private static String dnGetpath(ApplicationTenancy objPC)
	{
		return objPC.path;
	}

	private static void dnSetpath(ApplicationTenancy objPC, String val)
	{
		// With a manager attached, the old and new paths are passed to setStringField instead of
		// being written to the field directly.
		if (objPC.dnStateManager == null)
		{
			objPC.path = val;
		}
		else objPC.dnStateManager.setStringField(objPC, 3, objPC.path, val);
	}
}
