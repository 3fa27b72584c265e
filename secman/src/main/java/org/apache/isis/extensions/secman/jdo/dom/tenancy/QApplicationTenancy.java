package org.apache.isis.extensions.secman.jdo.dom.tenancy;

import javax.jdo.query.CollectionExpression;
import javax.jdo.query.PersistableExpression;
import javax.jdo.query.StringExpression;

import org.datanucleus.api.jdo.query.CollectionExpressionImpl;
import org.datanucleus.api.jdo.query.ExpressionType;
import org.datanucleus.api.jdo.query.PersistableExpressionImpl;
import org.datanucleus.api.jdo.query.StringExpressionImpl;

/**
 * A <code>QApplicationTenancy</code> is a candidate query instance.
 */
public class QApplicationTenancy extends PersistableExpressionImpl<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> implements PersistableExpression<org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy> {

	/** The persistable instance being queried. */
	public static final QApplicationTenancy jdoCandidate = candidate("this");

	/**
	 * A representation of the field which refers to the current {@link org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy#getName()} property.
	 */
	public final StringExpression name;

	/**
	 * A representation of the field which refers to the current {@link org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy#getPath()} property.
	 */
	public final StringExpression path;

	/**
	 * A representation of the field which refers to the current {@link org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy#getParent()} property.
	 */
	public final QApplicationTenancy parent;

	/**
	 * A representation of the field which refers to the current {@link org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy#getChildren()} property.
	 */
	public final CollectionExpression children;

	/**
	 * Returns a <code>QApplicationTenancy</code> which can be used as a candidate instance in a query.
	 *
	 * @param name A name used for the candidate instance in the resulting query.
	 */
	public static QApplicationTenancy candidate(String name) {return new QApplicationTenancy(null, name, 5);}
	/**
	 * Convenience method to get the candidate instance.
	 */
	public static QApplicationTenancy candidate() {return jdoCandidate;}

	/**
	 * Returns a <code>QApplicationTenancy</code> which can be used as a parameter in a query.
	 *
	 * @param name A name used for the parameter in the resulting query.
	 */
	public static QApplicationTenancy parameter(String name) {return new QApplicationTenancy(org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy.class, name, ExpressionType.PARAMETER);}
	/**
	 * Returns a <code>QApplicationTenancy</code> which can be used as a variable in a query.
	 *
	 * @param name The name used for the variable in the resulting query.
	 */
	public static QApplicationTenancy variable(String name) {return new QApplicationTenancy(org.apache.isis.extensions.secman.jdo.dom.tenancy.ApplicationTenancy.class, name, ExpressionType.VARIABLE);}

	//Internal constructor, used to make sub-expressions.
	public QApplicationTenancy(PersistableExpression parent, String name, int depth) {
		super(parent, name);
		// Each level builds its parent with depth one less, which keeps the chain finite. A
		// candidate made at depth 5 allows five parent steps, and the deepest parent field is
		// null. Without the limit the constructor would recurse without end.
		if (depth > 0) {
			// Rooted at this, so the field resolves as this.parent, this.parent.parent and so on.
			this.parent = new QApplicationTenancy(this, "parent", depth-1);
		} else {
			this.parent = null;
		}
		// Leaf expressions are built at every level, including the deepest one, where parent is
		// null.
		this.name = new StringExpressionImpl(this, "name");
		this.path = new StringExpressionImpl(this, "path");
		this.children = new CollectionExpressionImpl(this, "children");
	}

	// Internal constructor, used to make parameters and variables.
    public QApplicationTenancy(Class type, String name, ExpressionType exprType) {
		super(type, name, exprType);
		// Parameters and variables always start their parent chain at depth 5 below themselves.
		// That gives six parent steps before null, one more than a candidate.
		this.parent = new QApplicationTenancy(this, "parent", 5);
		this.name = new StringExpressionImpl(this, "name");
		this.path = new StringExpressionImpl(this, "path");
		this.children = new CollectionExpressionImpl(this, "children");
	}
}
