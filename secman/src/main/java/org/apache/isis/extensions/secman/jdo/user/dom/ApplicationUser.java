/*
 * Maps a security-module user, covering login name, personal details, locale preferences, account
 * type, status, encrypted password and a set of roles, onto a JDO table through DataNucleus. The
 * public getters and setters do not touch fields directly. They call static dnGet/dnSet helpers,
 * which either use the field itself or route the read or write through the attached StateManager,
 * depending on dnFlags and on whether the field is loaded. The StateManager drives loading and
 * flushing through dnReplaceField and dnProvideField. Those methods, dnCopyField and dnFieldNames
 * all number the fifteen persistent fields 0 to 14 in alphabetical order, so the four lists must
 * stay in step. dnReplaceStateManager and dnNewInstance attach a manager and set dnFlags, which
 * turns that mediation on.
 */
package org.apache.isis.extensions.secman.jdo.user.dom;

import java.util.Locale;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.inject.Named;
import javax.jdo.annotations.Column;
import javax.jdo.annotations.DatastoreIdentity;
import javax.jdo.annotations.Element;
import javax.jdo.annotations.IdGeneratorStrategy;
import javax.jdo.annotations.IdentityType;
import javax.jdo.annotations.Inheritance;
import javax.jdo.annotations.InheritanceStrategy;
import javax.jdo.annotations.Join;
import javax.jdo.annotations.PersistenceCapable;
import javax.jdo.annotations.Persistent;
import javax.jdo.annotations.Version;
import javax.jdo.annotations.VersionStrategy;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.apache.isis.applib.annotation.BookmarkPolicy;
import org.apache.isis.applib.annotation.DomainObject;
import org.apache.isis.applib.annotation.DomainObjectLayout;
import org.apache.isis.applib.jaxb.PersistentEntityAdapter;
import org.apache.isis.commons.internal.base._Casts;
import org.apache.isis.extensions.secman.applib.user.dom.ApplicationUserStatus;
import org.apache.isis.extensions.secman.jdo.role.dom.ApplicationRole;
import org.datanucleus.enhancement.ExecutionContextReference;
import org.datanucleus.enhancement.Persistable;
import org.datanucleus.enhancement.StateManager;
import org.datanucleus.enhancer.EnhancementHelper;

/**
 * Datastore identity means the table gets a native-generated "id" column rather than a key field
 * on the class, and the version-number strategy adds a "version" column for optimistic checks.
 * NEW_TABLE inheritance gives this class its own ApplicationUser table in the isisExtSecman
 * schema.
 */
@PersistenceCapable(
        schema = "isisExtSecman",
        table = "ApplicationUser",
        identityType=IdentityType.DATASTORE
        )
@javax.jdo.annotations.Uniques({
    // A database-level unique constraint on username, so a second user with an existing username
    // fails on insert or flush rather than being silently accepted.
    @javax.jdo.annotations.Unique(
            name="ApplicationUser__username__UNQ", 
            members={"username"})
})
@javax.jdo.annotations.Queries({
    // Named JDOQL queries that each return whole ApplicationUser rows, matched by exact username,
    // email address or atPath, or by a regex. The regex query "find" keeps a user if any one of
    // username, familyName, givenName, knownAs or emailAddress matches, so a single pattern
    // searches all five columns.
    @javax.jdo.annotations.Query(
            name = "isis.ext.secman.ApplicationUser.findByUsername", 
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser "
                    + "WHERE username == :username"),
    @javax.jdo.annotations.Query(
            name = "isis.ext.secman.ApplicationUser.findByEmailAddress",
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser "
                    + "WHERE emailAddress == :emailAddress"),
    @javax.jdo.annotations.Query(
            name = "isis.ext.secman.ApplicationUser.findByAtPath",
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser "
                    + "WHERE atPath == :atPath"),
    @javax.jdo.annotations.Query(
            name = "isis.ext.secman.ApplicationUser.find", 
            value = "SELECT   "
                    + "FROM org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser "
                    + "WHERE username.matches(:regex) "
                    + "   || familyName.matches(:regex) "
                    + "   || givenName.matches(:regex) "
                    + "   || knownAs.matches(:regex) "
                    + "   || emailAddress.matches(:regex)")
})
@Inheritance(strategy = InheritanceStrategy.NEW_TABLE)
@DatastoreIdentity(
        strategy = IdGeneratorStrategy.NATIVE, 
        column="id")
@Version(
        strategy= VersionStrategy.VERSION_NUMBER, 
        column="version")
@XmlJavaTypeAdapter(PersistentEntityAdapter.class)
@Named("isis.ext.secman.ApplicationUser")
@DomainObject(
        autoCompleteRepository = ApplicationUserRepository.class,
        autoCompleteMethod = "findMatching"
        )
@DomainObjectLayout(
        bookmarking = BookmarkPolicy.AS_ROOT
        )
public class ApplicationUser
extends org.apache.isis.extensions.secman.applib.user.dom.ApplicationUser
implements Persistable  {
// Fully qualified name of this class held as a constant; it matches the FROM clause of the queries
// and the string passed to ___dn$loadClass below.
protected static final java.lang.String FQCN = "org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser";
    
    // The only non-null text column besides the enums, and the member covered by the unique
    // constraint above; its 120-character limit applies at the column level.
    @Column(allowsNull = "false", length = 120)
    @Username
    private java.lang.String username;

    // The optional contact and name columns from here to faxNumber accept null and are capped at
    // 120 characters each.
    @Column(allowsNull = "true", length = 120)
    @FamilyName
    private java.lang.String familyName;

    @Column(allowsNull = "true", length = 120)
    @GivenName
    private java.lang.String givenName;

    @Column(allowsNull = "true", length = 120)
    @KnownAs
    private java.lang.String knownAs;

    @Column(allowsNull = "true", length = 120)
    @EmailAddress
    private java.lang.String emailAddress;

    @Column(allowsNull = "true", length = 120)
    @PhoneNumber
    private java.lang.String phoneNumber;

    @Column(allowsNull = "true", length = 120)
    @FaxNumber
    private java.lang.String faxNumber;

    // The three Locale columns give no length, so their size is left to the mapping chosen for
    // Locale.
    @Column(allowsNull = "true")
    @Language
    private Locale language;

    @Column(allowsNull = "true")
    @NumberFormat
    private Locale numberFormat;

    @Column(allowsNull = "true")
    @TimeFormat
    private Locale timeFormat;

    // atPath is nullable with room for 255 characters, and the findByAtPath query looks it up by
    // exact value.
    @Column(allowsNull = "true", length = 255)
    @AtPath
    private java.lang.String atPath;

    // accountType and status are both declared non-null, so a user cannot be persisted until both
    // have been set.
    @Column(allowsNull = "false")
    @AccountType
    private org.apache.isis.extensions.secman.applib.user.dom.AccountType accountType;

    @Column(allowsNull = "false")
    @Status
    private ApplicationUserStatus status;

    // Nullable, so a user can exist with no stored password hash; at most 255 characters.
    @Column(allowsNull = "true", length = 255)
    @EncryptedPassword
    private java.lang.String encryptedPassword;

    // Stored in the join table ApplicationUserRoles, which links userId to roleId. Initialised to
    // an empty TreeSet, so it is never null on a fresh instance; a TreeSet with no comparator
    // orders its elements by their natural ordering.
    @Persistent(table="ApplicationUserRoles")
    @Join(column="userId")
    @Element(column="roleId")
    @Roles
    private java.util.SortedSet<ApplicationRole> roles = new TreeSet<ApplicationRole>();

    
    // Writes through dnSetaccountType, field index 0, so that once a StateManager is attached the
    // change is reported to it rather than only stored in the field.
    public void setAccountType(final org.apache.isis.extensions.secman.applib.user.dom.AccountType accountType) {
        dnSetaccountType(this, accountType);
    }

    
    // dnGetroles yields a set of this module's JDO ApplicationRole. The unchecked cast exposes the
    // same set object typed as the applib ApplicationRole that the superclass signature declares,
    // without copying it.
    @Override
    public java.util.SortedSet<org.apache.isis.extensions.secman.applib.role.dom.ApplicationRole> getRoles() {
        return _Casts.uncheckedCast(dnGetroles(this));
    }

    
    // Reads through dnGetusername (index 14), which may ask the StateManager to load the value
    // first if it is not yet loaded.
    public java.lang.String getUsername() {
        return dnGetusername(this);
    }

    // Through dnSetusername, index 14; with no manager attached, as on a plain new
    // ApplicationUser(), this simply assigns the field.
    public void setUsername(final java.lang.String username) {
        dnSetusername(this, username);
    }


    
    public java.lang.String getFamilyName() {
        return dnGetfamilyName(this);
    }

    public void setFamilyName(final java.lang.String familyName) {
        dnSetfamilyName(this, familyName);
    }


    
    public java.lang.String getGivenName() {
        return dnGetgivenName(this);
    }

    public void setGivenName(final java.lang.String givenName) {
        dnSetgivenName(this, givenName);
    }


    
    public java.lang.String getKnownAs() {
        return dnGetknownAs(this);
    }

    public void setKnownAs(final java.lang.String knownAs) {
        dnSetknownAs(this, knownAs);
    }


    
    // Index 2. This is the value the findByEmailAddress query compares against, and one of the
    // five columns the regex query searches.
    public java.lang.String getEmailAddress() {
        return dnGetemailAddress(this);
    }

    public void setEmailAddress(final java.lang.String emailAddress) {
        dnSetemailAddress(this, emailAddress);
    }


    
    public java.lang.String getPhoneNumber() {
        return dnGetphoneNumber(this);
    }

    public void setPhoneNumber(final java.lang.String phoneNumber) {
        dnSetphoneNumber(this, phoneNumber);
    }


    
    public java.lang.String getFaxNumber() {
        return dnGetfaxNumber(this);
    }

    public void setFaxNumber(final java.lang.String faxNumber) {
        dnSetfaxNumber(this, faxNumber);
    }


    
    // Locale getters for language, numberFormat and timeFormat use indices 8, 9 and 13 and go
    // through getObjectField rather than getStringField.
    public Locale getLanguage() {
        return dnGetlanguage(this);
    }

    public void setLanguage(final Locale language) {
        dnSetlanguage(this, language);
    }


    
    public Locale getNumberFormat() {
        return dnGetnumberFormat(this);
    }

    public void setNumberFormat(final Locale numberFormat) {
        dnSetnumberFormat(this, numberFormat);
    }


    
    public Locale getTimeFormat() {
        return dnGettimeFormat(this);
    }

    public void setTimeFormat(final Locale timeFormat) {
        dnSettimeFormat(this, timeFormat);
    }


    
    public java.lang.String getAtPath() {
        return dnGetatPath(this);
    }

    public void setAtPath(final java.lang.String atPath) {
        dnSetatPath(this, atPath);
    }


    
    // Index 0. There is a setter above, so accountType can be changed like the other fields.
    public org.apache.isis.extensions.secman.applib.user.dom.AccountType getAccountType() {
        return dnGetaccountType(this);
    }


    
    // Index 12. The setter goes through setObjectField, because an enum is handled as an object
    // field.
    public ApplicationUserStatus getStatus() {
        return dnGetstatus(this);
    }

    public void setStatus(final ApplicationUserStatus status) {
        dnSetstatus(this, status);
    }


    
    // Index 3. This returns whatever string was stored; no hashing or checking happens here.
    public java.lang.String getEncryptedPassword() {
        return dnGetencryptedPassword(this);
    }

    public void setEncryptedPassword(final java.lang.String encryptedPassword) {
        dnSetencryptedPassword(this, encryptedPassword);
    }
	// With datastore identity there are no key fields on the class, so both variants that copy key
	// fields from an object id do nothing, and the two that copy to one below likewise.
	public void dnCopyKeyFieldsFromObjectId(
			@SuppressWarnings("unused") ObjectIdFieldConsumer fm,
			@SuppressWarnings("unused") Object oid) {
	}

	protected void dnCopyKeyFieldsFromObjectId(
			@SuppressWarnings("unused") Object oid) {
	}

	public void dnCopyKeyFieldsToObjectId(@SuppressWarnings("unused") Object oid) {
	}

	public void dnCopyKeyFieldsToObjectId(
			@SuppressWarnings("unused") ObjectIdFieldSupplier fs,
			@SuppressWarnings("unused") Object oid) {
	}

	/**
	 * Return the object identity of this instance in the datastore, or null
	 * when it has no StateManager.
	 */
	public final java.lang.Object dnGetObjectId() {
		// Without a manager the instance is transient and has no identity yet, hence null.
		if (dnStateManager != null) {
			return dnStateManager.getObjectId(this);
		}
		return null;
	}

	/**
	 * Return the version of this instance, or null when it has no
	 * StateManager.
	 */
	public final java.lang.Object dnGetVersion() {
		if (dnStateManager != null) {
			return dnStateManager.getVersion(this);
		}
		return null;
	}

	/**
	 * Prepare an instance for serialization by notifying the StateManager.
	 */
	protected final void dnPreSerialize() {
		if (dnStateManager != null) {
			dnStateManager.preSerialize(this);
		}
	}

	/**
	 * Return the ExecutionContextReference for the instance.
	 */
	public final ExecutionContextReference dnGetExecutionContext() {
		// Each of these state queries answers null or false when no manager is attached, instead
		// of throwing.
		return (dnStateManager != null ? dnStateManager
				.getExecutionContextReference() : null);
	}

	/**
	 * Return the StateManager for the instance.
	 */
	public final StateManager dnGetStateManager() {
		return dnStateManager;
	}

	/**
	 * Return the transactional object identity of the instance.
	 */
	public final java.lang.Object dnGetTransactionalObjectId() {
		return (dnStateManager != null ? dnStateManager
				.getTransactionalObjectId(this) : null);
	}

	/**
	 * Return whether the instance has been deleted.
	 */
	public final boolean dnIsDeleted() {
		return (dnStateManager != null ? dnStateManager.isDeleted(this) : false);
	}

	/**
	 * Return whether the instance is dirty.
	 */
	public final boolean dnIsDirty() {
		if (dnStateManager != null) {
			return dnStateManager.isDirty(this);
		}
		return false;
	}

	/**
	 * Return whether the instance has been newly made persistent.
	 */
	public final boolean dnIsNew() {

		return (dnStateManager != null ? dnStateManager.isNew(this) : false);
	}

	/**
	 * Return whether the instance has been persisted.
	 */
	public final boolean dnIsPersistent() {
		return (dnStateManager != null ? dnStateManager.isPersistent(this)
				: false);
	}

	/**
	 * Return whether the instance is transactional.
	 */
	public final boolean dnIsTransactional() {
		return (dnStateManager != null ? dnStateManager.isTransactional(this)
				: false);
	}

	/**
	 * Mark a field as dirty.
	 */
	public void dnMakeDirty(String fieldName) {
		// Without a manager the call is ignored, so marking a field dirty on a transient instance
		// has no effect.
		if (dnStateManager != null) {
			dnStateManager.makeDirty(this, fieldName);
		}
	}

	/**
	 * Datastore identity is used, so there is no object id instance to create.
	 */
	public java.lang.Object dnNewObjectIdInstance() {
		return null;
	}

	/**
	 * Datastore identity is used, so there is no object id instance to create.
	 */
	public java.lang.Object dnNewObjectIdInstance(java.lang.Object key) {
		return null;
	}

	/**
	 * Provide several fields to the StateManager, last index first.
	 */
	public final void dnProvideFields(int[] indices) {
		if (indices == null) {
			throw new IllegalArgumentException("argment is null");
		}
		// Walks the array from last index to first. For {14, 0} it provides username and then
		// accountType; an empty array makes no calls. A null array throws rather than being
		// treated as empty.
		int i = indices.length - 1;
		if (i >= 0) {
			do {
				dnProvideField(indices[i]);
			} while (--i >= 0);
		}
	}

	/** Replace several fields with the values held by the StateManager.
	 */
	public final void dnReplaceFields(int[] indices) {
		if (indices == null) {
			throw new IllegalArgumentException("argument is null");
		}
		// Unlike dnProvideFields, this walks front to back. For {2, 3} it replaces emailAddress
		// and then encryptedPassword.
		int i = indices.length;
		if (i > 0) {
			int j = 0;
			do {
				dnReplaceField(indices[j]);
			} while (++j < i);
		}
	}

	/**
	 * Replace the flags of the instance with those from the StateManager.
	 */
	public final void dnReplaceFlags() {
		if (dnStateManager != null) {
			// The flags come from the manager, which can switch the accessors between reading
			// fields directly and asking the manager.
			dnFlags = dnStateManager.replacingFlags(this);
		}
	}

	/**
	 * Replace the StateManager in this instance.
	 */
	public final synchronized void dnReplaceStateManager(final StateManager sm) {
		// Synchronized so two threads cannot attach managers at once. On first attach the flags
		// are set to LOAD_REQUIRED, which turns on read and write mediation in the accessors.
		// After that, the current manager decides what replaces it.
		if (dnStateManager != null) {
			dnStateManager = dnStateManager.replacingStateManager(this, sm);
		} else {
			dnStateManager = sm;
			dnFlags = LOAD_REQUIRED;
		}
	}

	/**
	 * Return whether the instance is detached.
	 */
	public boolean dnIsDetached() {
		// Always false, so this class never reports itself detached.
		return false;
	}

	/**
	 * This method constructs a new instance of the same type of PC class,
	 * assigning the StateManager. It does not set the identity yet.
	 * 
	 * @param sm
	 *            The StateManager
	 * @return a new instance
	 */
	public Persistable dnNewInstance(StateManager sm) {
		// Used as a factory: the static block registers a prototype, and instances built here
		// start with the given manager already attached.
		ApplicationUser result = new ApplicationUser();
		// LOAD_REQUIRED makes the accessors route reads and writes through sm from the start.
		result.dnFlags = LOAD_REQUIRED;
		result.dnStateManager = sm;
		return result;
	}

	/**
	 * This method constructs a new instance of the PersistenceCapable class
	 * using the StateManager and key values.
	 * 
	 * @param sm
	 *            The StateManager
	 * @param obj
	 *            the key object to copy
	 * @return a new instance
	 */
	public Persistable dnNewInstance(StateManager sm, Object obj) {
		ApplicationUser result = new ApplicationUser();
		result.dnFlags = LOAD_REQUIRED;
		result.dnStateManager = sm;
		// Because dnCopyKeyFieldsFromObjectId(Object) is empty, obj has no effect here; the result
		// is the same as dnNewInstance(sm).
		result.dnCopyKeyFieldsFromObjectId(obj);
		return result;
	}

	/**
	 * Replace a field with the value held by the StateManager.
	 */
	public void dnReplaceField(final int index) {
		if (dnStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// The case numbers follow the alphabetical order of dnFieldNames. Case 14 is "username",
		// case 0 is "accountType". Adding or renaming a persistent field means renumbering this
		// switch, dnProvideField, dnCopyField, dnFieldNames and the accessor offsets together.
		switch (index) {
		case 0:
			accountType = (org.apache.isis.extensions.secman.applib.user.dom.AccountType) dnStateManager
					.replacingObjectField(this, index);
			return;
		case 1:
			atPath = dnStateManager.replacingStringField(this, index);
			return;
		case 2:
			emailAddress = dnStateManager.replacingStringField(this, index);
			return;
		case 3:
			encryptedPassword = dnStateManager.replacingStringField(this, index);
			return;
		case 4:
			familyName = dnStateManager.replacingStringField(this, index);
			return;
		case 5:
			faxNumber = dnStateManager.replacingStringField(this, index);
			return;
		case 6:
			givenName = dnStateManager.replacingStringField(this, index);
			return;
		case 7:
			knownAs = dnStateManager.replacingStringField(this, index);
			return;
		case 8:
			language = (Locale) dnStateManager
					.replacingObjectField(this, index);
			return;
		case 9:
			numberFormat = (Locale) dnStateManager.replacingObjectField(this,
					index);
			return;
		case 10:
			phoneNumber = dnStateManager.replacingStringField(this, index);
			return;
		case 11:
			// Unchecked cast: the manager hands back an Object, and nothing checks the element
			// type of the set.
			roles = (SortedSet<ApplicationRole>) dnStateManager
					.replacingObjectField(this, index);
			return;
		case 12:
			status = (ApplicationUserStatus) dnStateManager
					.replacingObjectField(this, index);
			return;
		case 13:
			timeFormat = (Locale) dnStateManager.replacingObjectField(this,
					index);
			return;
		case 14:
			username = dnStateManager.replacingStringField(this, index);
			return;
		default:
			// Any index outside 0..14, for example 15, fails fast with its number in the message.
			throw new IllegalArgumentException(
					new java.lang.StringBuffer()
							.append("out of field index :").append(index)
							.toString());
		}
	}

	/**
	 * Provide the value of a field to the StateManager.
	 */
	public void dnProvideField(final int index) {
		if (dnStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		// Mirror of dnReplaceField. Each index passes the raw field, not the accessor result, to
		// the manager, so no load is triggered while providing.
		switch (index) {
		case 0:
			dnStateManager.providedObjectField(this, index, accountType);
			return;
		case 1:
			dnStateManager.providedStringField(this, index, atPath);
			return;
		case 2:
			dnStateManager.providedStringField(this, index, emailAddress);
			return;
		case 3:
			dnStateManager.providedStringField(this, index, encryptedPassword);
			return;
		case 4:
			dnStateManager.providedStringField(this, index, familyName);
			return;
		case 5:
			dnStateManager.providedStringField(this, index, faxNumber);
			return;
		case 6:
			dnStateManager.providedStringField(this, index, givenName);
			return;
		case 7:
			dnStateManager.providedStringField(this, index, knownAs);
			return;
		case 8:
			dnStateManager.providedObjectField(this, index, language);
			return;
		case 9:
			dnStateManager.providedObjectField(this, index, numberFormat);
			return;
		case 10:
			dnStateManager.providedStringField(this, index, phoneNumber);
			return;
		case 11:
			dnStateManager.providedObjectField(this, index, roles);
			return;
		case 12:
			dnStateManager.providedObjectField(this, index, status);
			return;
		case 13:
			dnStateManager.providedObjectField(this, index, timeFormat);
			return;
		case 14:
			dnStateManager.providedStringField(this, index, username);
			return;
		default:
			throw new IllegalArgumentException(
					new java.lang.StringBuffer()
							.append("out of field index :").append(index)
							.toString());
		}
	}

	/**
	 * Copy a field from another object.
	 */
	protected final void dnCopyField(final ApplicationUser obj, final int index) {
		// No manager check here; dnCopyFields does those checks before calling. The roles case
		// copies the set reference, so afterwards both instances hold the same set.
		switch (index) {
		case 0:
			this.accountType = obj.accountType;
			return;
		case 1:
			this.atPath = obj.atPath;
			return;
		case 2:
			this.emailAddress = obj.emailAddress;
			return;
		case 3:
			this.encryptedPassword = obj.encryptedPassword;
			return;
		case 4:
			this.familyName = obj.familyName;
			return;
		case 5:
			this.faxNumber = obj.faxNumber;
			return;
		case 6:
			this.givenName = obj.givenName;
			return;
		case 7:
			this.knownAs = obj.knownAs;
			return;
		case 8:
			this.language = obj.language;
			return;
		case 9:
			this.numberFormat = obj.numberFormat;
			return;
		case 10:
			this.phoneNumber = obj.phoneNumber;
			return;
		case 11:
			this.roles = obj.roles;
			return;
		case 12:
			this.status = obj.status;
			return;
		case 13:
			this.timeFormat = obj.timeFormat;
			return;
		case 14:
			this.username = obj.username;
			return;
		default:
			throw new IllegalArgumentException(
					new java.lang.StringBuffer()
							.append("out of field index :").append(index)
							.toString());
		}
	}

	/**
	 * Copy the fields from another object. This method copies the fields
	 * specified by the <code>fieldNumbers</code> parameter from the instance
	 * passed to this method.
	 * 
	 * @param obj
	 *            the object to copy
	 * @param fieldNumbers
	 *            the field numbers of this class to copy
	 */
	public void dnCopyFields(Object obj, int[] fieldNumbers) {
		if (dnStateManager == null) {
			throw new IllegalStateException("state manager is null");
		}
		if (fieldNumbers == null) {
			throw new IllegalStateException("fieldNumbers is null");
		}
		if (!(obj instanceof ApplicationUser)) {
			throw new IllegalArgumentException(
					"object is not an object of type org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser");
		}
		ApplicationUser other = (ApplicationUser) obj;
		// Copying is allowed only between instances held by the same manager; a different or
		// missing manager on obj throws.
		if (dnStateManager != other.dnStateManager) {
			throw new IllegalArgumentException("state managers do not match");
		}
		// Copies in reverse array order, as dnProvideFields does. For {11} only roles is copied,
		// and an empty array copies nothing.
		int i = fieldNumbers.length - 1;
		if (i >= 0) {
			do {
				dnCopyField(other, fieldNumbers[i]);
			} while (--i >= 0);
		}
	}

	static {
		// Registers the class with DataNucleus's EnhancementHelper, passing a prototype instance
		// built with the no-argument constructor. It runs once when the class is initialised.
		EnhancementHelper.registerClass(
				___dn$loadClass("org.apache.isis.extensions.secman.jdo.user.dom.ApplicationUser"),
				new ApplicationUser());
	}

	// Position i holds the name of field index i. For example dnFieldNames[11] is "roles",
	// matching case 11 in the switches above.
	private static final String[] dnFieldNames = __dnFieldNamesInit();

	private static final String[] __dnFieldNamesInit() {
		return new String[] { "accountType", "atPath", "emailAddress",
				"encryptedPassword", "familyName", "faxNumber", "givenName",
				"knownAs", "language", "numberFormat", "phoneNumber", "roles",
				"status", "timeFormat", "username" };
	}

	/*
	 * This protected method returns the number of inherited managed fields. If
	 * there is no super class with managed fields, the return value is 0.
	 */
	protected static int __dnGetInheritedFieldCount() {
		// No superclass contributes managed fields, so every absolute field number equals the
		// local index.
		return 0;
	}

	/*
	 * This protected method returns the number of managed fields of this class.
	 */
	protected static int dnGetManagedFieldCount() {
		// Equals the length of dnFieldNames and the number of switch cases, 0 through 14.
		return 15;
	}

	// Each accessor adds this offset to its local index. With 0 here, username is field 0 + 14 =
	// 14.
	private static final int dnInheritedFieldCount = __dnGetInheritedFieldCount();

	// Transient, so the attached manager is not written out by Java serialisation.
	protected transient StateManager dnStateManager;

	// Controls mediation in the accessors. Getters consult the manager only while it is positive,
	// and setters do so whenever it is non-zero.
	protected transient byte dnFlags;

	public static Class ___dn$loadClass(java.lang.String clsName) {
		try {
			// A missing class is rethrown as NoClassDefFoundError, an Error, so callers such as
			// the static block need no checked-exception handling.
			return Class.forName(clsName);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	private static org.apache.isis.extensions.secman.applib.user.dom.AccountType dnGetaccountType(
			final ApplicationUser objPC) {
		// The manager is asked only when all three conditions hold: positive flags, a manager
		// attached and field 0 not yet loaded. getObjectField receives the current raw value too.
		// Otherwise, including on any instance without a manager, the field is returned as it
		// stands.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 0)) {
			return (org.apache.isis.extensions.secman.applib.user.dom.AccountType) objPC.dnStateManager
					.getObjectField(objPC, dnInheritedFieldCount + 0,
							objPC.accountType);
		}
		return objPC.accountType;
	}

	private static void dnSetaccountType(
			final ApplicationUser objPC,
			final org.apache.isis.extensions.secman.applib.user.dom.AccountType val) {
		// Any non-zero flags with a manager attached send both the old and new value to
		// setObjectField, and the field itself is not assigned here. Otherwise the value is stored
		// directly.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount
					+ 0, objPC.accountType, val);
			return;
		}
		objPC.accountType = val;
	}

	// Same pattern as accountType for index 1, but using getStringField because atPath is a
	// String.
	private static java.lang.String dnGetatPath(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 1)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 1, objPC.atPath);
		}
		return objPC.atPath;
	}

	private static void dnSetatPath(final ApplicationUser objPC,
			final java.lang.String val) {
		// Returns right after handing old and new atPath to the manager, so the direct assignment
		// below runs only when unmanaged.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 1, objPC.atPath, val);
			return;
		}
		objPC.atPath = val;
	}

	private static java.lang.String dnGetemailAddress(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 2)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 2, objPC.emailAddress);
		}
		return objPC.emailAddress;
	}

	// Index 2. The old emailAddress passed along with the new one lets the manager see what
	// changed.
	private static void dnSetemailAddress(final ApplicationUser objPC,
			final java.lang.String val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 2, objPC.emailAddress, val);
			return;
		}
		objPC.emailAddress = val;
	}

	private static java.lang.String dnGetencryptedPassword(
			final ApplicationUser objPC) {
		// encryptedPassword (index 3) follows the same load-on-demand rule, so reading it on a
		// hollow managed instance can trigger a fetch.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 3)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 3, objPC.encryptedPassword);
		}
		return objPC.encryptedPassword;
	}

	private static void dnSetencryptedPassword(final ApplicationUser objPC,
			final java.lang.String val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 3, objPC.encryptedPassword, val);
			return;
		}
		objPC.encryptedPassword = val;
	}

	private static java.lang.String dnGetfamilyName(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 4)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 4, objPC.familyName);
		}
		return objPC.familyName;
	}

	private static void dnSetfamilyName(final ApplicationUser objPC,
			final java.lang.String val) {
		// Index 4. Like every setter here, a transient instance just assigns the field.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 4, objPC.familyName, val);
			return;
		}
		objPC.familyName = val;
	}

	private static java.lang.String dnGetfaxNumber(final ApplicationUser objPC) {
		// Index 5: faxNumber is fetched only when the manager reports it as not loaded.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 5)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 5, objPC.faxNumber);
		}
		return objPC.faxNumber;
	}

	private static void dnSetfaxNumber(final ApplicationUser objPC,
			final java.lang.String val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 5, objPC.faxNumber, val);
			return;
		}
		objPC.faxNumber = val;
	}

	// givenName, index 6.
	private static java.lang.String dnGetgivenName(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 6)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 6, objPC.givenName);
		}
		return objPC.givenName;
	}

	private static void dnSetgivenName(final ApplicationUser objPC,
			final java.lang.String val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 6, objPC.givenName, val);
			return;
		}
		objPC.givenName = val;
	}

	private static java.lang.String dnGetknownAs(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 7)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 7, objPC.knownAs);
		}
		return objPC.knownAs;
	}

	private static void dnSetknownAs(final ApplicationUser objPC,
			final java.lang.String val) {
		// knownAs, index 7, one of the regex-searched columns.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 7, objPC.knownAs, val);
			return;
		}
		objPC.knownAs = val;
	}

	private static Locale dnGetlanguage(final ApplicationUser objPC) {
		// Locale values come through getObjectField and are cast back to Locale, here for index 8.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 8)) {
			return (java.util.Locale) objPC.dnStateManager.getObjectField(objPC,
					dnInheritedFieldCount + 8, objPC.language);
		}
		return objPC.language;
	}

	private static void dnSetlanguage(final ApplicationUser objPC,
			final Locale val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount
					+ 8, objPC.language, val);
			return;
		}
		objPC.language = val;
	}

	private static Locale dnGetnumberFormat(final ApplicationUser objPC) {
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 9)) {
			return (java.util.Locale) objPC.dnStateManager.getObjectField(objPC,
					dnInheritedFieldCount + 9, objPC.numberFormat);
		}
		return objPC.numberFormat;
	}

	private static void dnSetnumberFormat(final ApplicationUser objPC,
			final Locale val) {
		// numberFormat, index 9, written through setObjectField.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount
					+ 9, objPC.numberFormat, val);
			return;
		}
		objPC.numberFormat = val;
	}

	private static java.lang.String dnGetphoneNumber(final ApplicationUser objPC) {
		// phoneNumber, index 10.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 10)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 10, objPC.phoneNumber);
		}
		return objPC.phoneNumber;
	}

	private static void dnSetphoneNumber(final ApplicationUser objPC,
			final java.lang.String val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 10, objPC.phoneNumber, val);
			return;
		}
		objPC.phoneNumber = val;
	}

	private static java.util.SortedSet dnGetroles(final ApplicationUser objPC) {
		// Unlike the other getters, this one skips the dnFlags test. Any attached manager is
		// consulted whenever field 11 is not loaded, whatever the flags.
		if (objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 11)) {
			return (java.util.SortedSet) objPC.dnStateManager.getObjectField(
					objPC, dnInheritedFieldCount + 11, objPC.roles);
		}
		return objPC.roles;
	}

	private static void dnSetroles(final ApplicationUser objPC,
			final java.util.SortedSet val) {
		// The roles setter likewise ignores dnFlags. With no manager it assigns the set, and
		// otherwise the manager always takes the change.
		if (objPC.dnStateManager == null) {
			objPC.roles = val;
			return;
		}
		objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount + 11,
				objPC.roles, val);
	}

	private static ApplicationUserStatus dnGetstatus(final ApplicationUser objPC) {
		// status, index 12. This is an enum, so it comes back as an object field and is cast.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 12)) {
			return (ApplicationUserStatus) objPC.dnStateManager
					.getObjectField(objPC, dnInheritedFieldCount + 12,
							objPC.status);
		}
		return objPC.status;
	}

	private static void dnSetstatus(final ApplicationUser objPC,
			final ApplicationUserStatus val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount
					+ 12, objPC.status, val);
			return;
		}
		objPC.status = val;
	}

	private static Locale dnGettimeFormat(final ApplicationUser objPC) {
		// timeFormat, index 13.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 13)) {
			return (java.util.Locale) objPC.dnStateManager.getObjectField(objPC,
					dnInheritedFieldCount + 13, objPC.timeFormat);
		}
		return objPC.timeFormat;
	}

	private static void dnSettimeFormat(final ApplicationUser objPC,
			final Locale val) {
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setObjectField(objPC, dnInheritedFieldCount
					+ 13, objPC.timeFormat, val);
			return;
		}
		objPC.timeFormat = val;
	}

	private static java.lang.String dnGetusername(final ApplicationUser objPC) {
		// username, index 14, the highest index. It is looked up through the manager only if not
		// already loaded.
		if (objPC.dnFlags > 0 && objPC.dnStateManager != null
				&& !objPC.dnStateManager.isLoaded(objPC, dnInheritedFieldCount
						+ 14)) {
			return objPC.dnStateManager.getStringField(objPC,
					dnInheritedFieldCount + 14, objPC.username);
		}
		return objPC.username;
	}

	private static void dnSetusername(final ApplicationUser objPC,
			final java.lang.String val) {
		// Index 14. Under a manager, a new username reaches the database only through the manager,
		// where the unique constraint is enforced.
		if (objPC.dnFlags != 0 && objPC.dnStateManager != null) {
			objPC.dnStateManager.setStringField(objPC, dnInheritedFieldCount
					+ 14, objPC.username, val);
			return;
		}
		objPC.username = val;
	}
}
