// Stand-in for the host framework's type of the same name; the host framework is not rebuilt here.
package org.apache.isis.commons.internal.base;

public final class _Casts {

    private _Casts() {
    }

    /**
     * Casts to whatever type the caller expects, unchecked.
     */
    @SuppressWarnings("unchecked")
    public static <T> T uncheckedCast(final Object value) {
        return (T) value;
    }
}
