/*
 * Sends a message to a supplier and tells IContactSupplierView whether it went through. The two
 * postSend overloads store the supplier, user name and message in fields and choose requestMode,
 * and doInBackground and updateView both switch on that mode. Both modes report the outcome the
 * same way, through model.getPostResult.
 */
package com.garterex.toafrica.presenter;

import android.view.LayoutInflater;

import com.garterex.toafrica.framework.mvp.presenter.BasePresenter;
import com.garterex.toafrica.model.ContactSupplierModel;
import com.garterex.toafrica.view.IContactSupplierView;

/**
 * ContactSupplierPresenter。
 */
public class ContactSupplierPresenter extends BasePresenter<IContactSupplierView, ContactSupplierModel, String>
{

	private String subject;
	private String message;
	private long supplierId;
	private String supplierUserName;
	public static final int REQUEST_SEND_CONTACT = 10001;
	/**
	 * Mode used by the three-argument postSend, which takes no subject.
	 */
	public static final int REQUEST_SEND_CONTACT_NO_SUBJECT = 10002;//当subject为空的时候


	public ContactSupplierPresenter(IContactSupplierView view, LayoutInflater layoutInflater)
	{
		super(view, layoutInflater);
		model = new ContactSupplierModel(this, this);
	}

	@Override
	protected String doInBackground()
	{
		String result = null;
		switch (requestMode)
		{
			case REQUEST_SEND_CONTACT:
			{
				result = model.postSend(supplierId, supplierUserName, subject, message);
			}
				break;
			case REQUEST_SEND_CONTACT_NO_SUBJECT:
			{
				// Passes an empty subject rather than the subject field, so a subject left from an
				// earlier call is not resent.
				result = model.postSend( supplierId, supplierUserName, "", message );
			}
		}
		return result;
	}

	@Override
	protected void updateView(String string)
	{
		switch (requestMode)
		{
			case REQUEST_SEND_CONTACT:
			{
				boolean flag = model.getPostResult(string);
				view.toSendResultPage(flag);
			}
				break;
				
			case REQUEST_SEND_CONTACT_NO_SUBJECT:
			{
				boolean flag = model.getPostResult(string);
				view.toSendResultPage(flag);
			}
			    break;

			default:
				break;
		}
	}

	public void postSend(int supplierId, String supplierUserName, String subject, String message)
	{
		// The int id widens to the long field shared with the other overload.
		this.supplierId = supplierId;
		this.supplierUserName = supplierUserName;
		this.subject = subject;
		this.message = message;
		requestMode = REQUEST_SEND_CONTACT;
		exeuteMultiTasks();
	}

	/**
	 * Leaves the subject field as it was; the no-subject mode does not read it.
	 */
	public void postSend(long supplierId, String supplierUserName, String message)
	{
	    this.supplierId = supplierId;
        this.supplierUserName = supplierUserName;
        this.message = message;
        requestMode = REQUEST_SEND_CONTACT_NO_SUBJECT;
        exeuteMultiTasks();
	}
}
