/*
 * Abstract JAXB base type for parameters, with a required id attribute. Unlike Member, the id is
 * not an XML ID, so it cannot be the target of a reference. @XmlSeeAlso registers both concrete
 * subtypes.
 */
package org.apache.isis.schema.metamodel.v2;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "param")
@XmlSeeAlso({
    ScalarParam.class,
    VectorParam.class
})
public abstract class Param implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlAttribute(name = "id", required = true)
    protected String id;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

}
