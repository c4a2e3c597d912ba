/*
 * Content provider that Robolectric registers under the contacts authority, so contact lookups in
 * tests reach this class. Phone-lookup queries match only NUMBER and answer with contact 7. All
 * other queries are treated as lookups of contact 7's name or nickname data. Every cursor handed
 * out is kept in cursors so tests can check that it was closed, and givenName can be changed to
 * model a contact with no given name.
 */
package com.pa.caller.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts for tests: one contact, id 7, number 5551234, John Smith. It keeps every
 * cursor it hands out.
 */
public class TestContacts extends ContentProvider {

	public static final String NUMBER = "5551234";
	public static final List<Cursor> cursors = new ArrayList<>();
	public static String givenName;

	/**
	 * Must run before each test: it empties cursors, puts givenName back to "John" and registers
	 * the provider again.
	 */
	public static void install() {
		cursors.clear();
		givenName = "John";
		Robolectric.setupContentProvider(TestContacts.class, "com.android.contacts");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.getPath().startsWith("/phone_lookup/")) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursors.add(cursor);
			if (NUMBER.equals(uri.getLastPathSegment())) {
				// A one-column projection gets only the id 7; any other projection gets the id and
				// the display name, in that order.
				cursor.addRow(projection.length == 1 ? new Object[] { 7 } : new Object[] { 7, "John Smith" });
			}
			return cursor;
		}
		MatrixCursor cursor = new MatrixCursor(new String[] { StructuredName.GIVEN_NAME,
				StructuredName.FAMILY_NAME, "phonetic_name", Nickname.NAME });
		cursors.add(cursor);
		// args[0] is the contact id and args[1] the data kind. The nickname kind gets a row
		// holding only "Johnny"; any other kind gets the name row built with givenName.
		if ("7".equals(args[0])) {
			boolean nickname = Nickname.CONTENT_ITEM_TYPE.equals(args[1]);
			cursor.addRow(nickname ? new Object[] { null, null, null, "Johnny" }
					: new Object[] { givenName, "Smith", "Jon", null });
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
