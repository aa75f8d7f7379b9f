/*
 * Static settings read at runtime; db_version sets DBUtil's database version.
 */
package com.talderix.util;

public class IndividuationValue {

    public static boolean openWebviewNewModel= false;

    public static int db_version = 1;

}
