/*
 * Keeps a local copy of company records, one per user, in a content-provider table that is looked
 * up by userId. A company is fetched from the server with command 409. When the reply succeeds,
 * the encoded Company in it is decoded and upserted through addCompany. addCompanies and
 * initCompanies upsert a whole list and then send one COMPANY_BROADCAST. getCompanyByUserId reads
 * the stored row back. All methods share the single instance's Context, which is used for the
 * content resolver, string resources, toasts and broadcasts.
 */
package com.garterex.amanborimsdk.service;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garterex.amanboim.protocol.packet.Company;
import com.garterex.amanborimsdk.provider.AmanboCompany;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.RosterService;
import com.garterex.oa.util.LogUtil;
import com.garterex.oa.util.ToastUtil;
import com.garterex.platform.invoke.ServiceInvokers;
import com.garterex.platform.service.CommandCallback;
import com.garterex.platform.service.FailureCallback;
import com.garterex.rim.sdk.R;

import java.util.List;

public class AmanboCompanyService {

	/**
	 * Action of the broadcast sent once after a list of companies has been stored; the intent
	 * carries no extras.
	 */
	public static final String COMPANY_BROADCAST = "com.garterex.oa.COMPANY_BROADCAST";

	private Context						context;
	/**
	 * Shared single instance. newInstance keeps the Context from its first call and ignores any
	 * Context passed on later calls.
	 */
	private static AmanboCompanyService	companyService;

	private AmanboCompanyService(Context context) {
		this.context = context;
	}

	public static AmanboCompanyService newInstance(Context context) {

		if (null == companyService) {
			companyService = new AmanboCompanyService(context);
		}

		return companyService;
	}

	/**
	 * 到服务端查询指定用户的公司信息
	 * @return
	 */
	public AmanboCompany getCompanyByUserIdFromServer(Long userId) throws Exception {
		Command command = new Command();
		// Type 0 marks a request; the reply handler below treats type 1 as success.
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));

		command.setCommandId(409);
		// Command 409 asks for a user's company, and attribute 1 holds the user id as a decimal
		// string. For example, 42L becomes "42", and a null id becomes "null".
		command.setStringAttribute((byte) 1, userId + "");
		ServiceInvokers invokers = new ServiceInvokers();
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), new CommandCallback() {

			@Override
			public void onResult(Command cmd) {
				try {
					if (cmd.getCommandType() == 1) {
						// Attribute 1 of the reply holds the encoded Company body, which is
						// decoded here and then written locally through addCompany.
						byte[] bin = cmd.getByteArrayAttribute((byte) 1);

						PacketBuffer pb = new PacketBuffer(bin);
						Company company = new Company();
						company.decodeBody(pb);
						addCompany(company);

						ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_success));
					}
				}
				catch (Exception e) {
					// A decode or store error is only logged, and no failure toast is shown.
					LogUtil.print(e);
				}
			}
		}, new FailureCallback() {

			@Override
			public void onFailure(Throwable th) {

				ToastUtil.showToast(context, 0, context.getResources().getString(R.string.operate_fail));
			}

		});

		// The result is read from the local table after invoke returns, not taken from the reply,
		// so it is whatever row the table holds for this user at that moment, or null.
		return getCompanyByUserId(userId + "");
	}

	/**
	 * 到服务端查询指定用户的公司信息，查询返回后由提供的回调处理。
	 * @param userId
	 * @param cmdback
	 * @param failback
	 * @throws Exception
	 */
	public void getCompanyByUserIdFromServerCallback(Long userId, CommandCallback cmdback, FailureCallback failback) throws Exception {
		Command command = new Command();
		command.setCommandType(0);
		command.setFrom(new PeerId(RosterService.newInstance(context).getMyImNumber()));
		command.setTo(new PeerId(""));

		command.setCommandId(409);
		command.setStringAttribute((byte) 1, userId + "");
		ServiceInvokers invokers = new ServiceInvokers();
		// Sends the same 409 request, but the reply goes only to the caller's callbacks, so
		// nothing is stored locally unless they do it.
		invokers.invoke(context, command, context.getResources().getString(R.string.loading), cmdback, failback);

	}

	/**
	 * 添加或修改公司信息
	 * 
	 * @param company
	 */
	public void addCompany(Company company) {
		// The existing row is found by userId, so a later Company for the same user overwrites the
		// earlier one. isAdd becomes 1 only when no row exists, which chooses save over update
		// once the fields are copied.
		int isAdd = 0;
		AmanboCompany amanbocompany = getCompanyByUserId(company.getUserId() + "");
		if (null == amanbocompany) {// 如果公司不存在数据库中，则添加到数据库
			amanbocompany = new AmanboCompany();
			isAdd = 1;
		}

		amanbocompany.setId(company.getId());
		amanbocompany.setCompanyName(company.getCompanyName());
		amanbocompany.setCompanyNameZh(company.getCompanyNameZh());
		amanbocompany.setUserId(company.getUserId());
		amanbocompany.setUserName(company.getUserName());
		amanbocompany.setCompanyAddress(company.getCompanyAddress());
		amanbocompany.setProfile(company.getProfile());
		amanbocompany.setWebSite(company.getWebSite());
		amanbocompany.setPostCode(company.getPostCode());
		amanbocompany.setBizContactor(company.getBizContactor());
		amanbocompany.setContactorJob(company.getContactorJob());
		amanbocompany.setContactorTel(company.getCompanyTel());
		amanbocompany.setContactorEmail(company.getContactorEmail());
		amanbocompany.setFaxPrefix(company.getFaxPrefix());
		amanbocompany.setFaxArea(company.getFaxArea());
		amanbocompany.setFaxNo(company.getFaxNo());
		amanbocompany.setCountryCode(company.getCountryCode());
		amanbocompany.setCountryName(company.getCountryName());
		amanbocompany.setProvinceName(company.getProvinceName());
		amanbocompany.setCityName(company.getCityName());
		amanbocompany.setAuditStatus(company.getAuditStatus());
		amanbocompany.setAuditType(company.getAuditType());

		if (isAdd == 1) {
			amanbocompany.save(context.getApplicationContext());
		}
		else {
			amanbocompany.update(context.getApplicationContext());
		}
	}

	/**
	 * 添加或修改一批公司信息
	 * 
	 * @param companys
	 */
	public void addCompanies(List<Company> companys) {

		for (Company company : companys) {
			addCompany(company);

		}

		// A single broadcast is sent after the loop, even for an empty list. An exception from
		// addCompany ends the method before the broadcast.
		Intent intentBroadcast = new Intent(COMPANY_BROADCAST);
		context.getApplicationContext().sendBroadcast(intentBroadcast);
	}

	/**
	 * 查询用户的公司
	 * 
	 * @param userId
	 * @return
	 */
	public AmanboCompany getCompanyByUserId(String userId) {
		Cursor cursor = null;
		try {
			// The userId goes in as a selection argument for the placeholder rather than being
			// joined into the clause.
			String where = "userId = ?";
			cursor = context.getContentResolver().query(AmanboCompany.CONTENT_URI, null, where, new String[] { userId }, null);

			// Only the first matching row is read. A null cursor, no row, or a printed exception
			// all give null, and finally closes the cursor even on the early return.
			if (null != cursor && cursor.moveToNext()) {
				return AmanboCompany.getAmanboCompany(cursor);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return null;
	}
	
	/**
	 * The initial load reuses addCompanies, so each item gets the same upsert and the whole list
	 * gets one broadcast.
	 */
	public void initCompanies(List<Company> companysList) {

		addCompanies(companysList);

	}

}
