/*
 * Round-trips two Contact records through PacketBuffer. The test writes an int count, then each
 * contact's encodeBody output, and decodeContacts reads them back as a list in order. One contact
 * carries a Company and several set fields; the other sets only a nickname. The test therefore
 * checks that set values survive and that unset fields, the company included, come back as null
 * rather than as defaults.
 */
package com.garterex.amanboim.protocol.packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.garterex.im.protocol.packet.PacketBuffer;

import org.junit.Test;

import java.util.Date;
import java.util.List;

public class ContactCodecTest {

	@Test
	public void contactListKeepsCompanyAndNullFields() throws Exception {
		Company company = new Company();
		company.setUserId(12L);
		company.setCompanyName("Lagos Textiles");
		company.setAuditStatus(1);
		Contact withCompany = new Contact();
		withCompany.setCompony(company);
		withCompany.setUserId(12L);
		withCompany.setGroupId(373L);
		// A fixed millisecond value, so getTime() after decoding can be compared exactly.
		withCompany.setCreateTime(new Date(1700000000000L));
		Contact bare = new Contact();
		bare.setNickName("Ada");

		PacketBuffer out = new PacketBuffer();
		// decodeContacts reads this count first and then expects exactly that many bodies.
		out.writeInt(2);
		withCompany.encodeBody(out);
		bare.encodeBody(out);
		List<Contact> contacts = Contact.decodeContacts(new PacketBuffer(out.toByteArray()));

		assertEquals(2, contacts.size());
		assertEquals("Lagos Textiles", contacts.get(0).getCompony().getCompanyName());
		assertEquals(Integer.valueOf(1), contacts.get(0).getCompony().getAuditStatus());
		assertEquals(Long.valueOf(373), contacts.get(0).getGroupId());
		assertEquals(1700000000000L, contacts.get(0).getCreateTime().getTime());
		assertNull(contacts.get(1).getCompony());
		assertNull(contacts.get(1).getUserId());
		assertEquals("Ada", contacts.get(1).getNickName());
	}
}
