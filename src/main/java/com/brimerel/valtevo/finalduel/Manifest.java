/*
 * Defines the package-scoped permission name for receiving cloud-to-device messages as a constant.
 */
package com.brimerel.valtevo.finalduel;

public final class Manifest {
    public static final class permission {
        /**
         * 接收C2D Messages
         */
        public static final String C2D_MESSAGE="com.brimerel.valtevo.finalduel.permission.C2D_MESSAGE";
    }
}
