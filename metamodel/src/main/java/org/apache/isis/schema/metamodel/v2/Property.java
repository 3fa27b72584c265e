/*
 * Describes a property member of the metamodel for JAXB binding, adding one required type element
 * to the fields inherited from Member.
 */
package org.apache.isis.schema.metamodel.v2;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlIDREF;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
        name = "property",
        propOrder = { "type"
        }
)
public class Property extends Member implements Serializable {

    private static final long serialVersionUID = 1L;

    // Written as the XML ID of the referenced object, not a nested copy; on unmarshalling it
    // resolves to the object in the same document that carries that ID.
    @XmlElement(required = true)
    @XmlIDREF
    @XmlSchemaType(name = "IDREF")
    protected Object type;

    public Object getType() {
        return type;
    }

    public void setType(Object value) {
        this.type = value;
    }

}
