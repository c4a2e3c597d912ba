/*
 * Turns a caller's phone number into the text to be spoken. getContactName looks the number up in
 * the contacts provider, then reshapes the found name according to the namePreference setting,
 * using getNickname or a structured-name query. A result that still reads as a number is spelled
 * out character by character. getContactId is a separate lookup that returns only the contact id.
 */
package com.pa.caller.core;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.pa.caller.lite.R;

public class ContactNames
{
	/**
	 * Get Caller Name according to Settings. Respect user's lastname, firstname
	 * settings. Figure out if consecutive digits is required to be said.
	 * 
	 * @param phoneNumber
	 *            Phone number of the caller
	 * @return callerName Caller Name in string format
	 */

	public static String getContactName(final Context context,
			final String phoneNumber)
	{
		// A null or empty number yields an empty string before any provider query.
		if (phoneNumber == null || phoneNumber.length() == 0)
		{
			return "";
		}
		String callerName;
		// With only-contacts enabled, an unknown number produces an empty name instead of the
		// number itself.
		if (Settings.getPrefs(context).getBoolean("chkOnlyContacts", false))
		{
			callerName = "";
		} else
		{
			callerName = phoneNumber;
		}
		boolean isNumber = false;
		// contruct its build in /search URI
		final Uri mSearchUri = Uri.withAppendedPath(
				android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));

		final ContentResolver resolver = context.getContentResolver();
		Cursor mCursor = resolver.query(mSearchUri, new String[]
		{ android.provider.ContactsContract.PhoneLookup._ID,
				android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		int contactIdFromPhoneNumber = -1;

		if ((mCursor != null) && (mCursor.getCount() > 0))
		{
			// Each row overwrites the name and id, so with several matching contacts the last row
			// wins.
			while (mCursor.moveToNext())
			{
				callerName = mCursor
						.getString(mCursor
								.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup.DISPLAY_NAME));
				contactIdFromPhoneNumber = mCursor
						.getInt(mCursor
								.getColumnIndexOrThrow(android.provider.ContactsContract.PhoneLookup._ID));
			}
		}
		if (mCursor != null)
		{
			mCursor.close();
		}

		String namePref = Settings.getStringPref(context, "namePreference");
		String[] nameOptions = context.getResources().getStringArray(
				R.array.name_pref_array);

		// The first entry of name_pref_array keeps the display name unchanged; entries 1 to 4
		// select first plus last name, first name only, nickname and phonetic name, as the
		// branches below show.
		if (contactIdFromPhoneNumber != 0 && namePref != null
				&& !namePref.equals(nameOptions[0]))
		{

			if (nameOptions[3].equals(namePref))
			{

				String nick = getNickname(context,
						contactIdFromPhoneNumber + "");

				// An empty or missing nickname leaves the display name in place.
				if (!TextUtils.isEmpty(nick))
				{
					callerName = nick;
				}
			} else
			{

				Cursor cur = resolver.query(
						ContactsContract.Data.CONTENT_URI, new String[]
						{ ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
								ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,

								"phonetic_name" },
						ContactsContract.Data.CONTACT_ID + "=?" + " AND "
								+ ContactsContract.Data.MIMETYPE + "=?",
						new String[]
						{ contactIdFromPhoneNumber + "",
								ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE },
						null);
				String firstName;
				String lastName;
				String phnLastName;

				// Only the first structured-name row is read; if there is none, callerName stays
				// as found by the lookup.
				if ((cur != null) && (cur.getCount() > 0)
						&& cur.moveToNext())
				{
					firstName = cur
							.getString(cur
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
					lastName = cur
							.getString(cur
									.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));

					phnLastName = cur
							.getString(cur
									.getColumnIndexOrThrow("phonetic_name"));

					Logger.log("First Name " + firstName);
					Logger.log("Last Name " + lastName);
					Logger.log("Phonetic Name " + phnLastName);

					if (nameOptions[1].equals(namePref))
					{
						// The last name follows the first name after one space; a missing
						// first or last name adds nothing.
						callerName = TextUtils.isEmpty(firstName) ? lastName : firstName
								+ (lastName == null ? "" : " " + lastName);
					} else if (nameOptions[2].equals(namePref))
					{
						callerName = firstName;
					} else if (nameOptions[4].equals(namePref))
					{
						// An empty phonetic name keeps the earlier result.
						if (!TextUtils.isEmpty(phnLastName))
						{
							callerName = phnLastName;
						}
					}

				}
				if (cur != null)
				{
					cur.close();
				}
			}
		}
		// A name counts as a number if the phone-number check accepts it or it parses as an int,
		// with or without a leading plus; for example +12345 parses once the plus is dropped.
		// Digit strings too long for an int throw here and rely on the first check alone.
		isNumber = PhoneNumberUtils.isGlobalPhoneNumber(callerName);
		if (!isNumber)
		{
			try
			{
				if (callerName.startsWith("+"))
				{
					Integer
							.parseInt(callerName.substring(1,
									callerName.length()));

				} else
				{
					Integer.parseInt(callerName);
				}
				isNumber = true;
			} catch (Exception e)
			{

			}
		}

		// Numbers are spelled out one character at a time with a space after each, so 123 becomes
		// "1 2 3 " including the trailing space.
		if (isNumber)
		{
			String digits = "";
			for (int j = 0; j < callerName.length(); j++)
			{
				digits += callerName.charAt(j) + " ";
			}
			callerName = digits;
		}
		Logger.log("" + callerName);

		return callerName;
	}

	/**
	 * Returns the Nickname.NAME of the last nickname row for the contact id, null when there is no
	 * such row, and an empty string when the query returns no cursor.
	 */
	public static String getNickname(final Context context,
			final String contactIdFromPhoneNumber)
	{
		String nickName = null;
		Cursor cur = context.getContentResolver().query(
				ContactsContract.Data.CONTENT_URI, null,
				ContactsContract.Data.CONTACT_ID + "=?" + " AND "
						+ ContactsContract.Data.MIMETYPE + "=?",
				new String[]
				{ contactIdFromPhoneNumber,
						ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE },
				null);

		if (cur == null)
		{
			nickName = "";
		} else
		{
			while (cur.moveToNext())
			{
				nickName = cur
						.getString(cur
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Nickname.NAME));
			}

			if (nickName != null)
			{
				Logger.log("Nick Name " + nickName);
			}
			cur.close();
		}

		return nickName;
	}

	/**
	 * Returns the id from the first PhoneLookup row for the number, or -1 when nothing matches.
	 */
	public static int getContactId(Context ctx, String phoneNumber)
	{
		// contruct its build in /search URI
		final Uri mSearchUri = Uri.withAppendedPath(
				android.provider.ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));

		        Cursor mCursor = ctx.getContentResolver().query(mSearchUri, new
		                String[]{android.provider.ContactsContract.PhoneLookup._ID},
		     null, null, null);
		        int foundId = -1;
		        if(mCursor != null && mCursor.moveToNext())
		        {
		         foundId = mCursor.getInt(0);
		        }

		        try {
		         mCursor.close();
		        } catch(Exception e) {
		        }
		        return foundId;


	}
}
