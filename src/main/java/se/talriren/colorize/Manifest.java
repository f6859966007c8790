/*
 * Holds the package's C2D_MESSAGE permission name as a string constant.
 */
package se.talriren.colorize;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "se.talriren.colorize.permission.C2D_MESSAGE";
    }
}
