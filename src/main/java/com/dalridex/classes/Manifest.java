/*
 * Holds the GCM C2D_MESSAGE permission name as a constant string.
 */
package com.dalridex.classes;

public final class Manifest { 
	
	public static final class permission
    {
        // GCM permission
        public static final String C2D_MESSAGE = "com.example.smsringtones.permission.C2D_MESSAGE";

    }
}
