package com.android.database;

public class DatabaseConstants {

	// database name
	public static final String DATABASE_NAME = "BJP.sqlite";

	// database version
	public static final int DATABASE_VERSION = 4;
}
