/*
 * Exposes the permission string that GCMPushReceiver also uses for broadcasts.
 */
package com.QuaraRex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.QuaraRex.activities.permission.C2D_MESSAGE";
    }
}
