/*
 * Round-trips metamodel objects through JAXB using a context built from the two abstract base
 * types. write wraps a value in a JAXBElement in the metamodel namespace, and read unmarshals it
 * back against the declared type. The tests check the mml prefix, that a property's type reference
 * resolves on reading, and that each parameter subtype comes back as itself.
 */
package org.apache.isis.schema.metamodel.v2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class MetamodelXmlTest {

    static final String NS = "http://isis.apache.org/schema/metamodel";

    /**
     * Builds a new context on each call, and the declared type passed in decides which element
     * type the output is written as.
     */
    static <T> String write(Class<T> declared, String element, T value) throws Exception {
        StringWriter out = new StringWriter();
        JAXBContext.newInstance(Member.class, Param.class).createMarshaller()
                .marshal(new JAXBElement<>(new QName(NS, element), declared, value), out);
        return out.toString();
    }

    /**
     * Passing the declared type lets unmarshal accept an element that is not a root element;
     * getValue removes the wrapper.
     */
    static <T> T read(Class<T> declared, String xml) throws Exception {
        return JAXBContext.newInstance(Member.class, Param.class).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(xml)), declared).getValue();
    }

    @Test
    void propertyIsWrittenWithMmlPrefixAndItsTypeIdrefResolvesOnReading() throws Exception {
        Property property = new Property();
        property.setId("name");
        property.setType(property);

        String xml = write(Member.class, "member", property);
        assertTrue(xml.contains("xmlns:mml=\"" + NS + "\""), xml);
        assertTrue(xml.contains("<mml:member") && xml.contains("<mml:type>name</mml:type>"), xml);

        Property back = (Property) read(Member.class, xml);
        assertEquals("name", back.getId());
        // The type reference is resolved to the unmarshalled property itself, not to a separate
        // copy.
        assertSame(back, back.getType());
    }

    @Test
    void scalarAndVectorParamsReadBackAsTheirOwnTypes() throws Exception {
        for (Param param : new Param[] { new ScalarParam(), new VectorParam() }) {
            param.setId("p-" + param.getClass().getSimpleName());
            // Written and read through the abstract Param type, so only the recorded subtype can
            // bring back the right class.
            Param back = read(Param.class, write(Param.class, "param", param));
            assertEquals(param.getClass(), back.getClass());
            assertEquals(param.getId(), back.getId());
        }
    }
}
