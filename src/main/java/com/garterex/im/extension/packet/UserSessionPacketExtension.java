/*
 * Session data sent with a successful login, extension ID 6. It is encoded as mobile, a one-byte
 * company flag, five company strings, then the UserFunctions list. All fields are always written,
 * whether or not company accounts are enabled, so the layout is fixed.
 */
package com.garterex.im.extension.packet;

import com.garterex.im.protocol.ProtocolException;
import com.garterex.im.protocol.packet.PacketBuffer;
import com.garterex.im.protocol.packet.PacketExtension;

/**
 * 用户会话（随登录成功下发）：手机号、企业账号、功能列表
 */
public class UserSessionPacketExtension extends PacketExtension {

	/**
	 * Extension id that must match on both ends for this extension to be recognised.
	 */
	public static final int ID = 6;

	private String mobile;
	private boolean enableCompanyAccount;
	private String companyAccountId;
	private String companyAccountDomain;
	private String companyUserId;
	private String companyUserName;
	private String companyName;
	/**
	 * Empty by default, so encode never meets a null list unless the full constructor is given
	 * one.
	 */
	private UserFunctions userFunctions = new UserFunctions();

	public UserSessionPacketExtension() {
	}

	/**
	 * Mobile-only session: the company flag stays false and the company strings stay null.
	 */
	public UserSessionPacketExtension(String mobile) {
		this.mobile = mobile;
	}

	public UserSessionPacketExtension(String mobile, String companyAccountId, String companyAccountDomain,
			String companyUserId, String companyUserName, String companyName, UserFunctions userFunctions) {
		this.mobile = mobile;
		// This constructor always turns on the company flag.
		this.enableCompanyAccount = true;
		this.companyAccountId = companyAccountId;
		this.companyAccountDomain = companyAccountDomain;
		this.companyUserId = companyUserId;
		this.companyUserName = companyUserName;
		this.companyName = companyName;
		this.userFunctions = userFunctions;
	}

	@Override
	public int getExtensionId() {
		return ID;
	}

	public String getMobile() {
		return mobile;
	}

	public boolean isEnableCompanyAccount() {
		return enableCompanyAccount;
	}

	public String getCompanyAccountId() {
		return companyAccountId;
	}

	public String getCompanyAccountDomain() {
		return companyAccountDomain;
	}

	public String getCompanyUserId() {
		return companyUserId;
	}

	public String getCompanyUserName() {
		return companyUserName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public UserFunctions getUserFunctions() {
		return userFunctions;
	}

	@Override
	public void encode(PacketBuffer buf) throws ProtocolException {
		buf.writeString(mobile);
		// The flag travels as one byte, 1 or 0.
		buf.writeByte(enableCompanyAccount ? 1 : 0);
		buf.writeString(companyAccountId);
		buf.writeString(companyAccountDomain);
		buf.writeString(companyUserId);
		buf.writeString(companyUserName);
		buf.writeString(companyName);
		userFunctions.encode(buf);
	}

	@Override
	public void decode(PacketBuffer buf) throws ProtocolException {
		mobile = buf.getString();
		// Any nonzero byte decodes as true.
		enableCompanyAccount = buf.getByte() != 0;
		companyAccountId = buf.getString();
		companyAccountDomain = buf.getString();
		companyUserId = buf.getString();
		companyUserName = buf.getString();
		companyName = buf.getString();
		// A fresh list replaces the old one, so repeated decodes do not mix entries.
		userFunctions = new UserFunctions();
		userFunctions.decode(buf);
	}
}
