/*
 * Binds the scalar kind of parameter under the schema type name scalarParam, adding no fields to
 * Param's; the distinct type lets XML tell it apart from vectorParam.
 */
package org.apache.isis.schema.metamodel.v2;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "scalarParam")
public class ScalarParam extends Param implements Serializable {

    private static final long serialVersionUID = 1L;

}
