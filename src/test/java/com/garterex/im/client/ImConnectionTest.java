/*
 * Drives ImConnection end to end over a real loopback socket. setUp starts a MINA
 * NioSocketAcceptor whose codec filter uses PacketEncoder and PacketDecoder, then builds a
 * ConnectionConfig pointing at the acceptor's port. Each test logs in through the connection. A
 * refused login must surface as a LoginFailedException carrying the AuthenticateFailed packet, and
 * a reply is picked out by passing a PacketFilter to sendPacketAndWait.
 */
package com.garterex.im.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garterex.im.extension.packet.AccountNotActivateExtension;
import com.garterex.im.protocol.PacketDecoder;
import com.garterex.im.protocol.PacketEncoder;
import com.garterex.im.protocol.packet.Authenticate;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.Command;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.ProviderManager;

import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.UUID;

/**
 * Runs ImConnection against a small acceptor on 127.0.0.1: password "good" logs in, anything else is
 * refused with reason 5 and extension 3; a Command is answered by an unrelated Command first, then the reply.
 */
public class ImConnectionTest {

	private NioSocketAcceptor acceptor;

	private ImConnection connection;

	@Before
	public void setUp() throws Exception {
		// Registers key 3 so that a received AuthenticateFailed can carry an
		// AccountNotActivateExtension, which the failure test looks up by that key.
		ProviderManager.getInstance().registerPacketExtension(3, AccountNotActivateExtension.class);
		acceptor = new NioSocketAcceptor();
		acceptor.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PacketEncoder(), new PacketDecoder()));
		// Only Authenticate and Command packets get an answer; any other message is ignored.
		acceptor.setHandler(new IoHandlerAdapter() {
			@Override
			public void messageReceived(IoSession session, Object message) {
				if (message instanceof Authenticate) {
					if ("good".equals(((Authenticate) message).getPassword())) {
						// The first argument is what connection.getUser() must return after a good
						// login.
						session.write(new AuthenticateSuccess("1001", "Alice"));
					} else {
						AuthenticateFailed failed = new AuthenticateFailed(5);
						failed.getPacketExtensions().addExtension(new AccountNotActivateExtension());
						session.write(failed);
					}
				} else if (message instanceof Command) {
					Command request = (Command) message;
					// Written before the reply and without string attribute 1, so a filter that
					// took this packet would not yield the echo string asserted later.
					Command other = new Command();
					other.setCommandType(1);
					session.write(other);
					Command reply = new Command();
					// Copying the request id is what the client-side PacketFilter matches on.
					reply.setId(request.getId());
					reply.setCommandType(1);
					reply.setStringAttribute(1, "echo " + request.getStringAttribute(1));
					session.write(reply);
				}
			}
		});
		// Port 0 lets the system pick a free port; getLocalAddress then reads the port actually
		// bound, so the config has to be built after bind.
		acceptor.bind(new InetSocketAddress("127.0.0.1", 0));
		ConnectionConfig config = new ConnectionConfig();
		config.setServer("127.0.0.1");
		config.setPort(acceptor.getLocalAddress().getPort());
		config.setClientVersion(2);
		config.setClientType(1);
		config.setDeviceId(UUID.randomUUID());
		connection = new ImConnection(config);
	}

	@After
	public void tearDown() {
		// Runs after the failed-login test too, where the connection is already closed.
		connection.disconnect();
		// Passing true waits for the acceptor to terminate before the next setUp binds a fresh
		// one.
		acceptor.dispose(true);
	}

	@Test
	public void loginFailureReasonReachesCaller() {
		try {
			// The password "bad" takes the handler's else branch, so login has to throw; fail()
			// catches the case where it returns normally.
			connection.login("13800000001", "bad");
			fail("login accepted");
		} catch (LoginFailedException e) {
			assertEquals(5, e.getFailurePacket().getReason());
			assertTrue(e.getFailurePacket().getPacketExtensions().getExtension(3) instanceof AccountNotActivateExtension);
		}
		// A refused login must leave no open connection behind.
		assertFalse(connection.isConnected());
	}

	@Test
	public void replyIsMatchedByRequestId() {
		connection.login("13800000001", "good");
		assertEquals("1001", connection.getUser());
		// Declared final so the anonymous PacketFilter can read cmd's id.
		final Command cmd = new Command();
		cmd.setTo(new PeerId("", "corp"));
		cmd.setCommandId(255);
		cmd.setStringAttribute(1, "getAvailableBpm");
		// The filter accepts only a Command whose id equals cmd's, so the handler's earlier
		// unrelated Command cannot satisfy the wait.
		Command reply = (Command) connection.sendPacketAndWait(cmd, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				return packet instanceof Command && ((Command) packet).getId().equals(cmd.getId());
			}
		});
		assertEquals("echo getAvailableBpm", reply.getStringAttribute(1));
	}
}
