/*
 * Exposes the app's custom permission name as a string constant.
 */
package com.cyrano.jybl;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cyrano.jybl.permission.JPUSH_MESSAGE";
    }
}
