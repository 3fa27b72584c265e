// Stand-in for the host framework's value type of the same name; the host framework is not rebuilt here.
package org.apache.isis.applib.value;

import java.io.Serializable;

/**
 * Named character content of a given mime type, as a value.
 */
public final class Clob implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;
    private final String mimeType;
    private final CharSequence chars;

    public Clob(final String name, final String mimeType, final CharSequence chars) {
        this.name = name;
        this.mimeType = mimeType;
        this.chars = chars;
    }

    public String getName() {
        return name;
    }

    public String getMimeType() {
        return mimeType;
    }

    public CharSequence getChars() {
        return chars;
    }
}
