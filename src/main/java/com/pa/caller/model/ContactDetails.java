/*
 * Plain holder for one contacts_details row, filled by ContactStore. rowId starts at -1 and keeps
 * that value when the object is not built from a row. Only the muted state, the custom name and
 * the name flag have getters.
 */
package com.pa.caller.model;

public class ContactDetails {
	private String customName;
	private boolean muted;
	private int contactId;
	private String contactNumber;
	private int rowId = -1;
	private boolean customNameFlag;
	
	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isMuted()
	{
		return this.muted;
	}
	
	public String getCustomName() {
		return customName;
	}

	public void setRowId(int rowId)
	{
		this.rowId = rowId;
	}
	
	public void setCustomName(String customName) {
		this.customName = customName;
	}
	
	public void setNameCustomFlag(boolean isCustomFlag) {
		this.customNameFlag = isCustomFlag;
	}
	
	public boolean isNameCustomFlag() {
		return customNameFlag;
	}
}
