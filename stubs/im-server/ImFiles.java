/*
 * Stand-in for the IM server's file store (FileTransferRequest/Response, FileData, FileTransferControl; see
 * PacketTypes): an upload's session id is the file id; a download starts at the requested offset (resume) and
 * streams 32 KiB chunks. Files live in a temporary folder for the life of the process.
 */

import com.garterex.im.protocol.packet.FileData;
import com.garterex.im.protocol.packet.FileTransferControl;
import com.garterex.im.protocol.packet.FileTransferRequest;
import com.garterex.im.protocol.packet.FileTransferResponse;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.mina.core.session.IoSession;

final class ImFiles {

    private static final int CHUNK_SIZE = 32 * 1024;

    static final class StoredFile {
        UUID id;
        String owner;
        String name;
        long size;
        String contentType;
        byte[] hash;
        File path;
        volatile boolean complete;
        IoSession uploader;
    }

    static final class Download {
        UUID session;
        StoredFile file;
        long offset;
        IoSession io;
        volatile boolean cancelled;
        boolean started;
    }

    private final File folder;
    private final Map<UUID, StoredFile> files = new ConcurrentHashMap<>();
    private final Map<UUID, Download> downloads = new ConcurrentHashMap<>();
    private final ExecutorService senders = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "file sender");
        t.setDaemon(true);
        return t;
    });

    ImFiles() throws IOException {
        folder = Files.createTempDirectory("im-files").toFile();
        folder.deleteOnExit();
    }

    void request(IoSession session, ImServer.User user, FileTransferRequest request) throws IOException {
        if (request.getDirection() == FileTransferRequest.UPLOAD) {
            StoredFile f = new StoredFile();
            f.id = UUID.randomUUID();
            f.owner = user.imNumber;
            f.name = request.getFileName();
            f.size = request.getFileSize();
            f.contentType = request.getContentType();
            f.hash = request.getHash() == null ? new byte[0] : request.getHash();
            f.path = new File(folder, f.id.toString());
            f.path.createNewFile();
            f.path.deleteOnExit();
            f.uploader = session;
            files.put(f.id, f);
            session.write(response(request, FileTransferResponse.ACCEPTED, f.id, f.size, f.hash, null));
            return;
        }
        StoredFile f = request.getFileId() == null ? null : files.get(request.getFileId());
        if (f == null || !f.complete) {
            session.write(response(request, FileTransferResponse.REJECTED, null, 0, null, "Unknown file"));
            return;
        }
        if (request.getOffset() < 0 || request.getOffset() > f.size) {
            session.write(response(request, FileTransferResponse.REJECTED, null, 0, null, "Bad offset"));
            return;
        }
        Download d = new Download();
        d.session = request.getSessionId() == null ? UUID.randomUUID() : request.getSessionId();
        d.file = f;
        d.offset = request.getOffset();
        d.io = session;
        Download old = downloads.put(d.session, d);
        if (old != null) {
            old.cancelled = true;
        }
        session.write(response(request, FileTransferResponse.ACCEPTED, d.session, f.size, f.hash, null));
    }

    private static FileTransferResponse response(FileTransferRequest request, int status, UUID session, long size,
            byte[] hash, String message) {
        FileTransferResponse r = new FileTransferResponse(request.getId(), status, session, size, hash, message);
        r.setFrom(request.getTo());
        r.setTo(request.getFrom());
        return r;
    }

    /** Upload data, written at its offset (a resent chunk overwrites). */
    void data(IoSession session, FileData data) throws IOException {
        StoredFile f = files.get(data.getSessionId());
        if (f == null || f.complete || f.uploader != session || data.getData() == null) {
            return;
        }
        try (RandomAccessFile out = new RandomAccessFile(f.path, "rw")) {
            out.seek(data.getOffset());
            out.write(data.getData());
        }
    }

    void control(IoSession session, FileTransferControl control) throws Exception {
        UUID id = control.getSessionId();
        StoredFile f = id == null ? null : files.get(id);
        if (f != null && !f.complete && f.uploader == session) {
            if (control.getAction() == FileTransferControl.COMPLETE) {
                String problem = check(f);
                if (problem == null) {
                    f.complete = true;
                    f.uploader = null;
                    session.write(new FileTransferControl(id, FileTransferControl.COMPLETE, null));
                } else {
                    drop(f);
                    session.write(new FileTransferControl(id, FileTransferControl.ERROR, problem));
                }
            } else if (control.getAction() == FileTransferControl.CANCEL || control.getAction() == FileTransferControl.ERROR) {
                drop(f);
            }
            return;
        }
        Download d = id == null ? null : downloads.get(id);
        if (d == null || d.io != session) {
            return;
        }
        if (control.getAction() == FileTransferControl.START && !d.started) {
            d.started = true;
            senders.execute(() -> send(d));
        } else if (control.getAction() == FileTransferControl.CANCEL || control.getAction() == FileTransferControl.ERROR) {
            d.cancelled = true;
            downloads.remove(id, d);
        }
    }

    private String check(StoredFile f) throws Exception {
        byte[] content = Files.readAllBytes(f.path.toPath());
        if (f.size >= 0 && content.length != f.size) {
            return "Received " + content.length + " of " + f.size + " bytes";
        }
        if (f.hash.length > 0 && !MessageDigest.isEqual(MessageDigest.getInstance("MD5").digest(content), f.hash)) {
            return "File content does not match its hash";
        }
        f.size = content.length;
        return null;
    }

    private void drop(StoredFile f) {
        files.remove(f.id);
        f.path.delete();
    }

    private void send(Download d) {
        try (RandomAccessFile in = new RandomAccessFile(d.file.path, "r")) {
            long offset = d.offset;
            in.seek(offset);
            byte[] chunk = new byte[CHUNK_SIZE];
            int n;
            while (!d.cancelled && (n = in.read(chunk)) > 0) {
                byte[] part = new byte[n];
                System.arraycopy(chunk, 0, part, 0, n);
                if (!d.io.write(new FileData(d.session, offset, part)).awaitUninterruptibly(30000)) {
                    d.cancelled = true;
                }
                offset += n;
            }
            if (!d.cancelled) {
                d.io.write(new FileTransferControl(d.session, FileTransferControl.COMPLETE, null));
            }
        } catch (IOException e) {
            d.io.write(new FileTransferControl(d.session, FileTransferControl.ERROR, e.getMessage()));
        } finally {
            downloads.remove(d.session, d);
        }
    }

    /** A closed session ends its downloads and drops its unfinished uploads. */
    void closed(IoSession session) {
        for (Download d : downloads.values()) {
            if (d.io == session) {
                d.cancelled = true;
                downloads.remove(d.session, d);
            }
        }
        for (StoredFile f : files.values()) {
            if (!f.complete && f.uploader == session) {
                drop(f);
            }
        }
    }
}
