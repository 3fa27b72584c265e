// Stand-in for the host framework's value type of the same name; the host framework is not rebuilt here.
package org.apache.isis.applib.value;

import java.io.Serializable;

/**
 * Named binary content of a given mime type, as a value.
 */
public final class Blob implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String mimeType;
    private final byte[] bytes;

    public Blob(final String name, final String mimeType, final byte[] bytes) {
        this.name = name;
        this.mimeType = mimeType;
        this.bytes = bytes;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
