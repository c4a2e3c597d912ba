/*
 * Lazily created singleton that owns the CallerDbHelper and reads per-contact rows from
 * contacts_details. getContactDetails queries by contact id and turns the first matching row into
 * a ContactDetails through toContactDetails.
 */
package com.pa.caller.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pa.caller.model.ContactDetails;

public class ContactStore {
	private final String customAppsTable = "custom_apps";
	private final String contactsTable = "contacts_details";
	private CallerDbHelper helper;
	private static ContactStore instance;

	private ContactStore(Context ctx) {
		helper = new CallerDbHelper(this, ctx, "caller_talker.sqlite", null, 3);
	}

	public static ContactStore getInstance(Context ctx) {
		// A new store is built only when none exists yet or its helper is missing; otherwise the
		// context passed in is ignored.
		if (instance == null || instance.helper == null) {
			instance = new ContactStore(ctx);
		}
		return instance;
	}

	public ContactDetails getContactDetails(int contactId) {

		ContactDetails details = null;
		// A negative id skips the query and yields null, and so does an id that has no row.
		if (contactId >= 0) {
			SQLiteDatabase db = helper.getReadableDatabase();
			String qry = "SELECT * FROM " + contactsTable
					+ " WHERE contact_id =" + contactId;
			Cursor c = db.rawQuery(qry, null);
			if (c != null && c.getCount() != 0) {
				c.moveToFirst();
				details = toContactDetails(c);
				if (c != null)
					c.close();
				db.close();
			} else if (c != null)
				c.close();
		}
		return details;
	}

	private ContactDetails toContactDetails(Cursor c) {
		ContactDetails details = new ContactDetails();
		details.setRowId(c.getInt(c.getColumnIndex("_id")));
		details.setContactId(c.getInt(c.getColumnIndex("contact_id")));
		// An integer flag counts as true only when it is exactly 1; 0 or any other stored value
		// reads as false.
		boolean mute = c.getInt(c.getColumnIndex("mute_contact")) == 1;
		details.setMuted(mute);
		details.setCustomName(c.getString(c.getColumnIndex("custom_name")));
		boolean nameCustom = c.getInt(c.getColumnIndex("name_custom_flag")) == 1;
		details.setNameCustomFlag(nameCustom);
		details.setContactNumber(c.getString(c.getColumnIndex("contact_number")));
		return details;
	}
}
