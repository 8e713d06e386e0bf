/*
 * Describes one file attached to a record and saves it as a row of the RecordTimeFile table. The
 * row holds the file's name, size, voice length, upload flag, file and transfer-session UUIDs, and
 * local and thumbnail paths. save builds the row with toContentValues, inserts it through the
 * content resolver at CONTENT_URI, and returns the new row's id taken from the returned URI. UUIDs
 * are written as their string form. Null UUIDs and empty paths are left out of the row, so those
 * columns are absent from the insert rather than written as empty.
 */
package com.garterex.oa.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.garterex.oa.im.improvider.Entity;

import java.io.Serializable;
import java.util.UUID;

/**
 * 功能：RecordTimeFile对象，表RecordTimeFile的字段
 */
@Entity(fields = {"_id", "id", "recordId", "fileName", "fileSize", "voiceLength", "fileId", "fileUploaded", "filePath", "uploadSessionId", "downLoadSessionId", "thumbnailPath", "userName"},
        table = "RecordTimeFile",
        uriIdentity = 39)
public class RecordTimeFile implements Serializable {

    public static final String TABLE_NAME = "RecordTimeFile";
    public static final String ID = "id";
    public static final String RECORD_ID = "recordId";
    public static final String FILE_NAME = "fileName";
    public static final String FILE_SIZE = "fileSize";
    public static final String VOICE_LENGTH = "voiceLength";
    public static final String FILE_UPLOADED = "fileUploaded";
    public static final String FILE_ID = "fileId";
    public static final String FILE_PATH = "filePath";
    public static final String UPLOAD_SESSION_ID = "uploadSessionId";
    public static final String DOWNLOAD_SESSION_ID = "downLoadSessionId";
    public static final String THUMBNAIL_PATH = "thumbnailPath";
    public static final Uri CONTENT_URI = Uri.parse("content://com.garterex.oa.provider.OaProviders/" + TABLE_NAME);
    // Includes "_id" and "userName", which this class never writes. It also lists fileUploaded
    // before fileId, an order that differs from the @Entity fields, so cursor columns should be
    // looked up by name rather than by position.
    public static final String[] PROJECTION = {"_id", ID, RECORD_ID, FILE_NAME, FILE_SIZE, VOICE_LENGTH, FILE_UPLOADED, FILE_ID, FILE_PATH, UPLOAD_SESSION_ID, DOWNLOAD_SESSION_ID,
            THUMBNAIL_PATH, "userName"};

    // This is the "id" column, separate from the provider's "_id" row key, which is what save
    // returns.
    private Long id;

    private Long recordId;

    private String fileName;

    private Long fileSize;

    private Long voiceLength;

    // This is a primitive, so it defaults to false and, unlike the UUID and path fields, is always
    // written.
    private boolean fileUploaded;

    private UUID fileId;

    private String filePath;

    private UUID uploadSessionId;

    private UUID downLoadSessionId;

    private String thumbnailPath;

    public RecordTimeFile() {

    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }


    public Long getRecordId() {
        return recordId;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public Long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(Long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public boolean isFileUploaded() {
        return fileUploaded;
    }

    public void setFileUploaded(boolean fileUploaded) {
        this.fileUploaded = fileUploaded;
    }

    public UUID getFileId() {
        return fileId;
    }

    public void setFileId(UUID fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public UUID getUploadSessionId() {
        return uploadSessionId;
    }

    public void setUploadSessionId(UUID uploadSessionId) {
        this.uploadSessionId = uploadSessionId;
    }

    public UUID getDownLoadSessionId() {
        return downLoadSessionId;
    }

    public void setDownLoadSessionId(UUID downLoadSessionId) {
        this.downLoadSessionId = downLoadSessionId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    // A null context returns 0 with no insert. Otherwise ContentUris.parseId reads the last path
    // segment of the inserted URI, so ".../RecordTimeFile/7" gives 7. Any exception from the
    // insert or the parse reaches the caller.
    public long save(Context context) throws Exception {
        if (context == null) {
            return 0l;
        }
        ContentValues values = toContentValues();
        Uri uri = context.getContentResolver().insert(CONTENT_URI, values);
        return ContentUris.parseId(uri);
    }

    // The Long fields are put even when null, which stores a null value. The UUID and path fields
    // are put only when set.
    public ContentValues toContentValues() throws Exception {
        ContentValues values = new ContentValues();
        values.put(ID, id);
        values.put(RECORD_ID, recordId);
        values.put(FILE_NAME, fileName);
        values.put(FILE_SIZE, fileSize);
        values.put(VOICE_LENGTH, voiceLength);
        values.put(FILE_UPLOADED, fileUploaded);
        if (fileId != null) {
            // UUID.toString gives the canonical 36-character hyphenated form, which must be parsed
            // back with UUID.fromString when read.
            values.put(FILE_ID, fileId.toString());
        }
        // TextUtils.isEmpty is true for both null and "", so neither value reaches the row.
        if (!TextUtils.isEmpty(filePath)) {
            values.put(FILE_PATH, filePath);
        }
        if (uploadSessionId != null) {
            values.put(UPLOAD_SESSION_ID, uploadSessionId.toString());
        }
        if (downLoadSessionId != null) {
            values.put(DOWNLOAD_SESSION_ID, downLoadSessionId.toString());
        }
        if (!TextUtils.isEmpty(thumbnailPath)) {
            values.put(THUMBNAIL_PATH, thumbnailPath);
        }
        return values;
    }

}
