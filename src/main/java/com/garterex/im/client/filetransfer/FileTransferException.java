package com.garterex.im.client.filetransfer;

import com.garterex.im.client.ImException;

/**
 * 文件传输协商或传输失败
 */
public class FileTransferException extends ImException {

	private static final long serialVersionUID = 1L;

	public FileTransferException(String message) {
		super(message);
	}

	public FileTransferException(String message, Throwable cause) {
		super(message, cause);
	}
}
