/*
 * FileTransferException subclass raised when received file bytes do not match the expected hash.
 */
package com.garterex.im.client.filetransfer;

/**
 * 收到的文件内容与校验值不符
 */
public class FileContentInvalidException extends FileTransferException {

	private static final long serialVersionUID = 1L;

	public FileContentInvalidException(String message) {
		super(message);
	}
}
