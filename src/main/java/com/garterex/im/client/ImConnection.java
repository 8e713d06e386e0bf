/*
 * Keeps one client connection to the IM server over Apache MINA. connect opens a TCP session with
 * the packet codec, login and connectPushServer send an Authenticate and block for the answer, and
 * reconnect repeats whichever of the two was set up last. Each incoming packet is first offered to
 * pending Waiters on the I/O thread, then queued to a one-thread dispatcher that feeds file
 * transfers and packet listeners. The session, the authenticated flag and the stored login
 * settings are shared by caller threads, the I/O thread and the dispatcher. Session changes and
 * settings changes happen under the object's lock.
 */
package com.garterex.im.client;

import com.garterex.im.client.filetransfer.FileTransfer;
import com.garterex.im.client.filetransfer.FileTransferException;
import com.garterex.im.client.filetransfer.IncomingFileTransfer;
import com.garterex.im.client.filetransfer.OutgoingFileTransfer;
import com.garterex.im.protocol.PacketDecoder;
import com.garterex.im.protocol.PacketEncoder;
import com.garterex.im.protocol.packet.Authenticate;
import com.garterex.im.protocol.packet.AuthenticateFailed;
import com.garterex.im.protocol.packet.AuthenticateSuccess;
import com.garterex.im.protocol.packet.FileData;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.FileTransferRequest;
import com.garterex.im.protocol.packet.FileTransferResponse;
import com.garterex.im.protocol.packet.Logout;
import com.garterex.im.protocol.packet.Packet;
import com.garterex.im.protocol.packet.PacketExtension;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.im.protocol.packet.Ping;
import com.garterex.im.protocol.packet.ReadyToReceive;

import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.future.WriteFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IdleStatus;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.ProtocolEncoderException;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 到 IM 服务器的一条连接（MINA + PacketEncoder/PacketDecoder）。
 * Replies awaited by sendPacketAndWait are matched on the I/O thread; listeners and file transfers get every
 * packet in order on one dispatch thread, so a listener may itself send and wait.
 */
public class ImConnection {

	private static Logger logger = LoggerFactory.getLogger(ImConnection.class);

	/**
	 * One 30-second limit for connecting, writing, closing and waiting for replies.
	 */
	private static final long DEFAULT_TIMEOUT = 30000;

	/**
	 * Seconds with no outgoing write before the handler sends a Ping.
	 */
	private static final int PING_INTERVAL_SECONDS = 60;

	/**
	 * Session attribute set before every close this side asks for; sessionClosed reads it to leave
	 * ConnectionListeners out.
	 */
	private static final String CLOSE_REQUESTED = "im.closeRequested";

	private final ConnectionConfig config;

	private NioSocketConnector connector;

	/**
	 * Volatile so isConnected and sendPacket see a new session from any thread without locking.
	 */
	private volatile IoSession session;

	private volatile boolean authenticated;

	private volatile String user;

	private String loginName;

	private String password;

	/**
	 * Set by connectPushServer; reconnect uses it only when no loginName is stored.
	 */
	private PacketExtension pushExtension;

	private final List<PacketListener> packetListeners = new CopyOnWriteArrayList<PacketListener>();

	private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<ConnectionListener>();

	/**
	 * Copy-on-write so the I/O thread can walk the list while callers add and remove waiters.
	 */
	private final List<Waiter> waiters = new CopyOnWriteArrayList<Waiter>();

	/**
	 * Keyed by the session id from the server's FileTransferResponse; an entry goes when its
	 * transfer finishes or the connection closes.
	 */
	private final Map<UUID, FileTransfer> fileTransfers = new ConcurrentHashMap<UUID, FileTransfer>();

	/**
	 * At most one thread over an unbounded queue, so queued tasks run strictly in arrival order.
	 * The thread exits after 30 idle seconds and is created again on demand, and it is a daemon so
	 * it never keeps the JVM alive.
	 */
	private final ExecutorService dispatcher = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ImConnection dispatcher");
					t.setDaemon(true);
					return t;
				}
			});

	public ImConnection(ConnectionConfig config) {
		this.config = config;
	}

	/**
	 * Opens the TCP session; does nothing when already connected.
	 */
	public synchronized void connect() throws ImException {
		if (isConnected()) {
			return;
		}
		// Built once and reused until closeSession disposes it, so the next connect after a close
		// builds a fresh one with the codec, idle time and handler.
		if (connector == null) {
			connector = new NioSocketConnector();
			connector.setConnectTimeoutMillis(DEFAULT_TIMEOUT);
			connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(new PacketEncoder(), new PacketDecoder()));
			connector.getSessionConfig().setIdleTime(IdleStatus.WRITER_IDLE, PING_INTERVAL_SECONDS);
			connector.setHandler(new Handler());
		}
		ConnectFuture future = connector.connect(new InetSocketAddress(config.getServer(), config.getPort()));
		// Blocks for up to the connect timeout; because connect is synchronized, two callers
		// cannot open two sessions.
		future.awaitUninterruptibly();
		if (!future.isConnected()) {
			throw new ImException("Can not connect to " + config.getServer() + ":" + config.getPort(),
					future.getException());
		}
		// Assigned only on success, so a failed attempt leaves the field as it was.
		session = future.getSession();
	}

	/**
	 * Authenticates and blocks until the server accepts or rejects the login.
	 */
	public void login(String loginName, String password) throws ImException {
		// Stored before connecting, so a login that fails can still be retried through reconnect.
		setTryLogin(loginName, password);
		connect();
		authenticate(new Authenticate(loginName, password, config.getClientVersion(), config.getClientType(),
				config.getDeviceId(), config.getClientVersionCode(), config.getDeviceName(),
				config.getDeviceOsVersion(), config.getSystemVersion()));
	}

	/**
	 * Keeps the credentials for a later {@link #reconnect()} without connecting.
	 */
	public synchronized void setTryLogin(String loginName, String password) {
		this.loginName = loginName;
		this.password = password;
	}

	/**
	 * Connects as a push device: the login carries the push extension instead of credentials.
	 */
	public void connectPushServer(PacketExtension extension) throws ImException {
		synchronized (this) {
			pushExtension = extension;
		}
		connect();
		// No name or password: this login carries only the push extension and the config's device
		// details.
		Authenticate auth = new Authenticate(null, null, config.getClientVersion(), config.getClientType(),
				config.getDeviceId(), config.getClientVersionCode(), config.getDeviceName(),
				config.getDeviceOsVersion(), config.getSystemVersion());
		auth.getPacketExtensions().addExtension(extension);
		authenticate(auth);
	}

	/**
	 * Drops the current session, connects again and logs in with the stored credentials.
	 */
	public void reconnect() throws ImException {
		String name;
		String pwd;
		PacketExtension push;
		synchronized (this) {
			// Closing and reading the settings under one lock means a logout running at the same
			// time clears them either wholly before or wholly after this read. The login itself
			// then runs outside the lock because it blocks on the server.
			closeSession();
			name = loginName;
			pwd = password;
			push = pushExtension;
		}
		// Stored credentials win, so after setTryLogin a push connection reconnects as a normal
		// login.
		if (name != null) {
			login(name, pwd);
		} else if (push != null) {
			connectPushServer(push);
		} else {
			throw new ImException("No login to reconnect with");
		}
	}

	private void authenticate(Authenticate auth) throws ImException {
		Packet reply;
		try {
			reply = sendPacketAndWait(auth, new PacketFilter() {
				@Override
				public boolean accept(Packet packet) {
					return packet instanceof AuthenticateSuccess || packet instanceof AuthenticateFailed;
				}
			});
		} catch (ImException e) {
			// A timeout, a close or a failed send also closes the session, so no half-logged-in
			// connection is left open.
			closeSession();
			throw e;
		}
		if (reply instanceof AuthenticateFailed) {
			closeSession();
			AuthenticateFailed failed = (AuthenticateFailed) reply;
			if (failed.getReason() == AuthenticateFailed.REASON_INCOMPATIBLE_PROTOCOL) {
				throw new IncompatibleProtocolException("Protocol version " + config.getClientVersion()
						+ " not supported by the server");
			}
			throw new LoginFailedException(failed);
		}
		// user is written before the volatile flag, so a thread that sees authenticated as true
		// also sees the user.
		user = ((AuthenticateSuccess) reply).getUser();
		authenticated = true;
	}

	public void logout() throws ImException {
		synchronized (this) {
			loginName = null;
			password = null;
			pushExtension = null;
		}
		// Read once into a local because another thread may swap the session.
		IoSession s = session;
		if (s != null && s.isConnected()) {
			// the server closes the session on Logout: a close asked for, not a broken connection. That close
			// may come before MINA confirms the write (the encoder flushes the bytes itself), so the Logout is
			// out once the session is closed, by either side.
			s.setAttribute(CLOSE_REQUESTED, Boolean.TRUE);
			s.write(new Logout());
			s.closeOnFlush().awaitUninterruptibly(DEFAULT_TIMEOUT);
		}
		// The session is already marked, so this close also stays hidden from ConnectionListeners;
		// disconnect then disposes the connector.
		disconnect();
	}

	/**
	 * Closes the connection; connection listeners are not told (only unexpected closes are).
	 */
	public synchronized void disconnect() throws ImException {
		closeSession();
	}

	private synchronized void closeSession() {
		// Cleared first so isAuthenticated reports false during and after the close.
		authenticated = false;
		IoSession s = session;
		if (s != null) {
			s.setAttribute(CLOSE_REQUESTED, Boolean.TRUE);
			// Marked before closing so the resulting sessionClosed callback skips
			// ConnectionListeners. The field keeps the closed session, so isConnected turns false
			// through it.
			s.closeNow().awaitUninterruptibly(DEFAULT_TIMEOUT);
		}
		if (connector != null) {
			connector.dispose();
			connector = null;
		}
	}

	public boolean isConnected() {
		IoSession s = session;
		return s != null && s.isConnected();
	}

	public boolean isAuthenticated() {
		// Both checks are needed because the flag stays true until sessionClosed has run.
		return authenticated && isConnected();
	}

	public String getUser() {
		return user;
	}

	/**
	 * Tells the server to start delivering queued messages.
	 */
	public void readyToReceiveMessages() throws ImException {
		sendPacket(new ReadyToReceive());
	}

	public void addIncomingPacketListener(PacketListener listener) {
		packetListeners.add(listener);
	}

	public void removeIncomingPacketListener(PacketListener listener) {
		packetListeners.remove(listener);
	}

	public void addConnectionListener(ConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(ConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	/**
	 * Sends and waits until the packet is written.
	 */
	public void sendPacket(Packet packet) throws ImException {
		IoSession s = session;
		if (s == null || !s.isConnected()) {
			throw new ImException("Not connected");
		}
		WriteFuture future = s.write(packet);
		// After 30 seconds this throws even though MINA may still write the packet later.
		if (!future.awaitUninterruptibly(DEFAULT_TIMEOUT)) {
			throw new ImException("Sending timed out");
		}
		if (!future.isWritten()) {
			throw new ImException("Sending failed", future.getException());
		}
	}

	public Packet sendPacketAndWait(Packet packet, PacketFilter filter) throws ImException {
		return sendPacketAndWait(packet, filter, DEFAULT_TIMEOUT);
	}

	/**
	 * Sends, then returns the first incoming packet the filter accepts. The filter sees every incoming
	 * packet until it accepts one.
	 */
	public Packet sendPacketAndWait(Packet packet, PacketFilter filter, long timeoutMillis) throws ImException {
		// Added before sending, so a reply handled on the I/O thread right after the write cannot
		// pass before the waiter exists.
		Waiter waiter = new Waiter(filter);
		waiters.add(waiter);
		try {
			sendPacket(packet);
			return waiter.await(timeoutMillis);
		} finally {
			// Removed on every outcome (reply, timeout or failure) so the filter stops seeing
			// packets.
			waiters.remove(waiter);
		}
	}

	public OutgoingFileTransfer sendStartUploadFileTransferPacketAndCreateOutgoingFileTransfer(PeerId target,
			PeerId receiver, String fileName, long fileSize, String contentType, byte[] hash) throws ImException {
		FileTransferResponse response = negotiate(
				FileTransferRequest.upload(target, receiver, fileName, fileSize, contentType, hash));
		OutgoingFileTransfer transfer = new OutgoingFileTransfer(this, response.getSessionId(), fileSize);
		register(transfer);
		return transfer;
	}

	public IncomingFileTransfer sendStartDownloadFileTransferPacketAndCreateIncomingFileTransfer(UUID sessionId,
			PeerId target, UUID fileId, long offset) throws ImException {
		FileTransferResponse response = negotiate(FileTransferRequest.download(sessionId, target, fileId, offset));
		IncomingFileTransfer transfer = new IncomingFileTransfer(this, response.getSessionId(),
				response.getFileSize(), offset, response.getHash());
		register(transfer);
		return transfer;
	}

	private FileTransferResponse negotiate(final FileTransferRequest request) throws ImException {
		// The sender id is set only after a successful login; before that the request goes without
		// one.
		if (user != null) {
			request.setFrom(new PeerId(user));
		}
		FileTransferResponse response = (FileTransferResponse) sendPacketAndWait(request, new PacketFilter() {
			@Override
			public boolean accept(Packet packet) {
				// Matching on the request id keeps two negotiations running at once from taking
				// each other's responses.
				return packet instanceof FileTransferResponse
						&& request.getId().equals(((FileTransferResponse) packet).getId());
			}
		});
		// Any status other than ACCEPTED, or an acceptance without a session id, becomes a
		// FileTransferException carrying the server's message when it sent one.
		if (response.getStatus() != FileTransferResponse.ACCEPTED || response.getSessionId() == null) {
			throw new FileTransferException(
					response.getMessage() == null ? "File transfer refused" : response.getMessage());
		}
		return response;
	}

	private void register(FileTransfer transfer) {
		// Finished transfers are pruned on each registration as well as in dispatch;
		// ConcurrentHashMap allows removing while iterating.
		for (FileTransfer t : fileTransfers.values()) {
			if (t.isFinished()) {
				fileTransfers.remove(t.getSessionId());
			}
		}
		fileTransfers.put(transfer.getSessionId(), transfer);
	}

	private void dispatch(Packet packet) {
		UUID transferSession = null;
		// Only FileData and FileTransferControl name a transfer session; every other packet goes
		// straight to the listeners.
		if (packet instanceof FileData) {
			transferSession = ((FileData) packet).getSessionId();
		} else if (packet instanceof FileTransferControl) {
			transferSession = ((FileTransferControl) packet).getSessionId();
		}
		if (transferSession != null) {
			FileTransfer transfer = fileTransfers.get(transferSession);
			// A packet for an unknown transfer session is still passed to the listeners below.
			if (transfer != null) {
				try {
					transfer.processPacket(packet);
				} catch (RuntimeException e) {
					logger.error("file transfer failed on " + packet, e);
				}
				if (transfer.isFinished()) {
					fileTransfers.remove(transferSession);
				}
			}
		}
		for (PacketListener listener : packetListeners) {
			try {
				listener.processPacket(this, packet);
			} catch (RuntimeException e) {
				logger.error("packet listener failed on " + packet, e);
			}
		}
	}

	private void sessionClosed(IoSession s) {
		// A late callback for an older session that a reconnect has replaced is ignored, so it
		// cannot fail the new session's waiters or report a close.
		if (s != session) {
			return;
		}
		authenticated = false;
		// Run on the I/O thread, so blocked sendPacketAndWait callers wake at once with an error
		// instead of waiting out their timeout.
		for (Waiter waiter : waiters) {
			waiter.fail(new ImException("Connection closed"));
		}
		final boolean requested = s.containsAttribute(CLOSE_REQUESTED);
		// Queued behind packets already dispatched, so transfers and listeners see those packets
		// before the close.
		dispatcher.execute(new Runnable() {
			@Override
			public void run() {
				for (FileTransfer transfer : fileTransfers.values()) {
					transfer.connectionClosed();
				}
				fileTransfers.clear();
				if (requested) {
					return;
				}
				for (ConnectionListener listener : connectionListeners) {
					try {
						listener.connectionClosed(ImConnection.this);
					} catch (RuntimeException e) {
						logger.error("connection listener failed", e);
					}
				}
			}
		});
	}

	private class Handler extends IoHandlerAdapter {

		@Override
		public void messageReceived(IoSession s, Object message) {
			// The codec filter hands over what PacketDecoder produced, and the cast depends on
			// that being a Packet.
			final Packet packet = (Packet) message;
			// Every pending waiter sees the packet, so one reply can complete several waiters
			// whose filters accept it.
			for (Waiter waiter : waiters) {
				waiter.offer(packet);
			}
			dispatcher.execute(new Runnable() {
				@Override
				public void run() {
					dispatch(packet);
				}
			});
		}

		@Override
		public void sessionIdle(IoSession s, IdleStatus status) {
			// Not awaited; the handler runs again only after another idle period with no writes.
			s.write(new Ping());
		}

		@Override
		public void sessionClosed(IoSession s) {
			ImConnection.this.sessionClosed(s);
		}

		@Override
		public void exceptionCaught(IoSession s, Throwable cause) {
			logger.error("session " + s.getId() + " error", cause);
			// An encoding error only fails that write; anything else leaves the stream unusable.
			if (!(cause instanceof ProtocolEncoderException)) {
				s.closeNow();
			}
		}
	}

	private static class Waiter {

		private final PacketFilter filter;

		/**
		 * Count of one: the first accepted packet or failure releases await, and later offers
		 * return early.
		 */
		private final CountDownLatch latch = new CountDownLatch(1);

		private volatile Packet result;

		private volatile ImException failure;

		Waiter(PacketFilter filter) {
			this.filter = filter;
		}

		void offer(Packet packet) {
			// Once released, later packets cannot overwrite the result.
			if (latch.getCount() == 0) {
				return;
			}
			boolean accepted;
			try {
				accepted = filter.accept(packet);
			} catch (RuntimeException e) {
				logger.error("packet filter failed on " + packet, e);
				accepted = false;
			}
			if (accepted) {
				// Set before countDown so await sees the packet once the latch opens.
				result = packet;
				latch.countDown();
			}
		}

		void fail(ImException e) {
			failure = e;
			latch.countDown();
		}

		Packet await(long timeoutMillis) throws ImException {
			try {
				if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
					throw new ImException("Timed out waiting for the server");
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag, which InterruptedException had cleared, for the
				// caller's code.
				Thread.currentThread().interrupt();
				throw new ImException("Interrupted while waiting for the server", e);
			}
			// A packet accepted before a failure wins; with no packet, fail must have set failure
			// before the latch opened.
			if (result != null) {
				return result;
			}
			throw failure;
		}
	}
}
