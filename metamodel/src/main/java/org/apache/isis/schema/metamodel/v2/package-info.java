/**
 * Puts every JAXB type in this package into the metamodel namespace, namespace-qualifies local
 * elements too, and suggests mml as that namespace's prefix when marshalling.
 */
@XmlSchema(namespace = "http://isis.apache.org/schema/metamodel", elementFormDefault = XmlNsForm.QUALIFIED, xmlns = @XmlNs(namespaceURI = "http://isis.apache.org/schema/metamodel", prefix = "mml"))
package org.apache.isis.schema.metamodel.v2;

import javax.xml.bind.annotation.XmlNs;
import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
