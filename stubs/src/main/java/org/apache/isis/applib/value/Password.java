// Stand-in for the host framework's value type of the same name; the host framework is not rebuilt here.
package org.apache.isis.applib.value;

import java.io.Serializable;

/**
 * A password, as a value.
 */
public final class Password implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String password;

    public Password(final String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }
}
