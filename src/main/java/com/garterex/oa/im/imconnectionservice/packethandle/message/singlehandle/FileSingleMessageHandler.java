/*
 * Replaces the save step for file messages. It picks a local file from the MIME type and records
 * the message and a pending incoming transfer under the same status. Only for fetched-now files
 * does it start receiving at once. The duplicate check, the conversion and the received event
 * still come from the parent.
 */
package com.garterex.oa.im.imconnectionservice.packethandle.message.singlehandle;

import android.content.Context;
import android.text.TextUtils;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.PeerId;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imconnectionservice.MessageService;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.improvider.PendTransferFile;
import com.garterex.oa.im.imutil.FileUtils;

import java.io.File;
import java.util.UUID;

/**
 * A file message (business type 31): the file (attributes 255 name, 256 size, 257 mime type, 258
 * file id) is recorded as an incoming transfer. Voice and images are fetched at once; other files
 * wait until the user opens them.
 */
public class FileSingleMessageHandler extends DefaultSingleMessageHandler {

	@Override
	protected void save(ImMessage imMessage, Message msg, Context context) throws Exception {
		String mimeType = msg.getStringAttribute(257);
		// The voice test comes first, so a voice file goes to the record folder even though it is
		// also fetched now.
		boolean voice = FileUtils.RECORD_MIMTYPE.equals(mimeType);
		// The isEmpty guard keeps a null MIME type from reaching startsWith; such files wait for
		// the user.
		boolean fetchNow = voice || (!TextUtils.isEmpty(mimeType) && mimeType.startsWith(FileUtils.MIME_IMAGE));
		String fileName = msg.getStringAttribute(255);
		File file;
		if (voice) {
			file = FileUtils.creatImRecord(fileName);
		} else if (fetchNow) {
			file = FileUtils.creatImPhotoReceiveFile(fileName);
		} else {
			file = FileUtils.creatImFileReceiveFile(fileName);
		}
		// Gives a different name when the target already exists, so two files with the same name
		// do not overwrite each other.
		file = FileUtils.getUniqueFilename(file);

		// Fetched-now files start as Sending; the rest stay init until opened. The message row and
		// the transfer row get the same string.
		String status = fetchNow ? MessageSendStatusEnum.Sending.toString() : MessageSendStatusEnum.init.toString();
		imMessage.setMsgSendStatus(status);
		MessageService messageService = MessageService.newMessageService(context);
		messageService.saveMessage(imMessage, msg);
		// Each transfer record gets a fresh random UUID.
		PendTransferFile.savePendTransferFileFMsg(context, new PeerId("", ""), msg, UUID.randomUUID(), file, status,
				FileTransferInfo.FileTransferWay.Incoming);
		if (fetchNow) {
			messageService.receiveVoice(msg, file);
		}
	}
}
