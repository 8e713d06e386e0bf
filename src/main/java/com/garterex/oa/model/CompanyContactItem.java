/*
 * Plain serializable holder for a pair of name strings, an `eName` and a `CName`, with getters,
 * setters and a `toString` that prints both.
 */
package com.garterex.oa.model;

import java.io.Serializable;

/**
 * 对外联系人model
 * 
 */
public class CompanyContactItem implements Serializable {
	
	private String eName;
	private String CName;
	
	public CompanyContactItem() {
		
	}
	
	public CompanyContactItem(String eName, String cName) {
		super();
		this.eName = eName;
		// The parameter is `cName` and the field is `CName`, so this plain assignment sets the
		// field even without `this.`.
		CName = cName;
	}

	public String geteName() {
		return eName;
	}


	public void seteName(String eName) {
		this.eName = eName;
	}


	public String getCName() {
		return CName;
	}


	public void setCName(String cName) {
		CName = cName;
	}


	@Override
	public String toString() {
		return "CompanyContactItem [eName=" + eName + ", CName=" + CName + "]";
	}

}
