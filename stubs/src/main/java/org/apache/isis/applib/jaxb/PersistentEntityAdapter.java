// Stand-in for the host framework's type of the same name; the host framework is not rebuilt here.
// The host turns an entity into a reference to it and back; without the host, the entity passes as it is.
package org.apache.isis.applib.jaxb;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class PersistentEntityAdapter extends XmlAdapter<Object, Object> {

    @Override
    public Object unmarshal(final Object value) {
        return value;
    }

    @Override
    public Object marshal(final Object entity) {
        return entity;
    }
}
