/*
 * Exposes one permission-name string constant as a nested static field.
 */
package com.alnerel.earnmoneygames;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.moneymarket.games.permission.C2D_MESSAGE";
    }
}
