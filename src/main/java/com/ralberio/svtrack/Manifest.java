/*
 * Holds permission names as string constants. SplashActivity includes MAPS_RECEIVE in its runtime
 * permission request.
 */
package com.ralberio.svtrack;

public final class Manifest {
	public static final class permission {
        public static final java.lang.String C2D_MESSAGE = "com.bharattracking.permission.C2D_MESSAGE";
		public static final java.lang.String MAPS_RECEIVE = "com.ralberio.svtrack.permission.MAPS_RECEIVE";
	}
}
