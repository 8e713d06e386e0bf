/*
 * Abstract chat screen that wires the shared input bar (text send, emoji grid, more panel and
 * hold-to-talk recording) and routes captured or picked media into sendFile. onCreate builds the
 * input bar before calling the subclass's initTopView, and onPostCreate may then send a goods
 * card. Each event, file-transfer and list-refresh callback is forwarded unchanged to the abstract
 * method with the same name plus T. Camera, photo, file and product results are handled here
 * first, and every result is then passed on to onActivityResultOfChild. recorder and recordFile
 * are shared between startRecord and stopRecord, and cameraFile between the camera launch and its
 * result.
 */
package com.garterex.oa.im.imactivity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.garterex.amanborimsdk.provider.AmanboProduct;
import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.BaseActivity;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferHandler;
import com.garterex.oa.im.imconnectionservice.FileTransferInfo;
import com.garterex.oa.im.imenum.MessageSendStatusEnum;
import com.garterex.oa.im.improvider.ChatEmoji;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imutil.FaceConversionUtil;
import com.garterex.oa.im.imutil.FileUtils;
import com.garterex.oa.im.imwedgit.FaceAdapter;
import com.garterex.oa.im.imwedgit.MsgListView;
import com.garterex.oa.util.LogUtil;
import com.garterex.rim.sdk.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The chat screens' shell: title bar, message list, input bar with emoji, voice and the "more"
 * panel. Subclasses fill the title and the list (initTopView), send (clickSendBtn, sendFile) and
 * get the service events as the *T callbacks.
 */
public abstract class BaseChatActivity extends BaseActivity implements EventMsgHandler,
		FileTransferHandler, MsgListView.RequestListViewData {
	/**
	 * Request codes matched in onActivityResult; a result under any other code is left to
	 * onActivityResultOfChild alone.
	 */
	private static final int REQUEST_CAMERA = 2001;
	private static final int REQUEST_PHOTO = 2003;
	private static final int REQUEST_FILE = 1000;
	private static final int REQUEST_PRODUCT = 2004;

	private EditText inputView;
	private Button sendBtn;
	private Button voiceBtn;
	private GridView faceGrid;
	private View morePanel;
	/**
	 * Set when the camera is launched and read again when its result arrives.
	 */
	private File cameraFile;
	private File recordFile;
	/**
	 * Non-null only while a recording is running; stopRecord treats null as "nothing to stop".
	 */
	private MediaRecorder recorder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		findViewById(R.id.chat_titlebar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initInputBar();
		// Runs after the input bar is wired, so subclasses see a fully set-up layout.
		initTopView(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Opened from a product's "chat now": the product goes out as a goods card once.
		if (savedInstanceState == null && !isFinishing()
				&& getIntent().getStringExtra("msgReceiverGoodsId") != null) {
			showGoodsView();
		}
	}

	private void initInputBar() {
		inputView = (EditText) findViewById(R.id.activity_chat_msg_et);
		sendBtn = (Button) findViewById(R.id.activity_chat_send_btn);
		voiceBtn = (Button) findViewById(R.id.activity_chat_voice_btn);
		faceGrid = (GridView) findViewById(R.id.activity_chat_face_grid);
		morePanel = findViewById(R.id.expand_chat_ways_main);

		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputView.getText().toString();
				// Whitespace-only text is not sent, but clickSendBtn receives the untrimmed
				// content.
				if (TextUtils.isEmpty(content.trim())) {
					return;
				}
				clickSendBtn(content);
			}
		});
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Enabled by raw length, not trimmed length, so spaces alone enable the button,
				// though the click handler above still drops them.
				sendBtn.setEnabled(s.length() > 0);
			}
		});
		// Starts disabled because the watcher fires only on later edits.
		sendBtn.setEnabled(false);

		// 表情
		final FaceConversionUtil faces = FaceConversionUtil.getInstace(this);
		final List<ChatEmoji> emojis = new ArrayList<ChatEmoji>();
		// All emoji pages are flattened into one grid, so a grid position indexes this combined
		// list.
		for (List<ChatEmoji> page : faces.emojiLists) {
			emojis.addAll(page);
		}
		faceGrid.setAdapter(new FaceAdapter(this, emojis));
		faceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ChatEmoji emoji = emojis.get(position);
				// The delete entry removes the one character before the cursor; at position 0 it
				// does nothing.
				if (emoji.getId() == R.drawable.face_del_icon) {
					int end = inputView.getSelectionStart();
					if (end > 0) {
						inputView.getText().delete(end - 1, end);
					}
				} else if (!TextUtils.isEmpty(emoji.getCharacter())) {
					// Inserts at the cursor the text that addFace returns for this emoji, with
					// size 20. Entries without a character are ignored.
					inputView.getText().insert(inputView.getSelectionStart(),
							faces.addFace(BaseChatActivity.this, emoji.getId(), emoji.getCharacter(), 20));
				}
			}
		});
		findViewById(R.id.activity_chat_face_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The more panel is hidden first, so the two panels never show at the same time.
				morePanel.setVisibility(View.GONE);
				togglePanel(faceGrid);
			}
		});
		findViewById(R.id.activity_chat_more_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				faceGrid.setVisibility(View.GONE);
				togglePanel(morePanel);
			}
		});

		// 语音: the hold-to-talk button replaces the text box while shown.
		final ImageView voiceSwitch = (ImageView) findViewById(R.id.activity_chat_voice_switch);
		voiceSwitch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Flips between the voice button and the text box, so exactly one of them is
				// visible.
				boolean toVoice = voiceBtn.getVisibility() != View.VISIBLE;
				voiceBtn.setVisibility(toVoice ? View.VISIBLE : View.GONE);
				inputView.setVisibility(toVoice ? View.GONE : View.VISIBLE);
			}
		});
		voiceBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startRecord();
					voiceBtn.setText(R.string.chat_voice_release);
					return true;
				case MotionEvent.ACTION_UP:
					voiceBtn.setText(R.string.chat_voice_hold);
					// A release above the button's top edge has a negative Y and discards the
					// clip: for example, Y = -40 drops it and Y = 10 sends it.
					stopRecord(event.getY() >= 0);
					return true;
				case MotionEvent.ACTION_CANCEL:
					voiceBtn.setText(R.string.chat_voice_hold);
					stopRecord(false);
					return true;
				}
				// Other actions, such as moves, are not consumed.
				return false;
			}
		});
	}

	private void togglePanel(View panel) {
		// The keyboard is hidden only when a panel opens, so that it does not cover the panel;
		// closing a panel leaves the keyboard as it is.
		boolean show = panel.getVisibility() != View.VISIBLE;
		panel.setVisibility(show ? View.VISIBLE : View.GONE);
		if (show) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		}
	}

	private void startRecord() {
		try {
			// A random UUID name keeps recordings from overwriting each other; FileUtils decides
			// the folder.
			recordFile = FileUtils.creatImRecord(UUID.randomUUID().toString() + "." + FileUtils.RECORD_END);
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			LogUtil.print(e);
			recorder = null;
		}
	}

	/**
	 * A release outside the button (finger moved up and away) drops the recording.
	 */
	private void stopRecord(boolean send) {
		if (recorder == null) {
			return;
		}
		try {
			// stop can throw, for example when it is called with no audio captured yet, and the
			// clip is then discarded instead of sent.
			recorder.stop();
		} catch (Exception e) {
			send = false;
		}
		// The recorder is released whatever the outcome, then cleared so that a repeated stop does
		// nothing.
		recorder.release();
		recorder = null;
		// Only an existing, non-empty file is sent; in every other case the file is deleted.
		if (send && recordFile != null && recordFile.exists() && recordFile.length() > 0) {
			sendFile(recordFile, "[语音]", FileUtils.RECORD_MIMTYPE);
		} else if (recordFile != null) {
			recordFile.delete();
		}
	}

	/**
	 * Takes a picture with the system camera into the IM photo folder; the result is sent as a
	 * picture.
	 */
	protected void startSystemCameraActivity() {
		try {
			// The file is created before launch because the camera writes its picture to the
			// location passed in EXTRA_OUTPUT.
			cameraFile = FileUtils.creatImPhotoSendFile(UUID.randomUUID().toString() + ".jpg");
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		} catch (Exception e) {
			LogUtil.print(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results skip the built-in handling but still reach onActivityResultOfChild below.
		if (resultCode == Activity.RESULT_OK) {
			// A failure while handling one result is logged, and the child hook still runs.
			try {
				switch (requestCode) {
				case REQUEST_CAMERA:
					// The camera delivers its picture through the file, not through data; the
					// existence check covers a capture that wrote nothing.
					if (cameraFile != null && cameraFile.exists()) {
						sendFile(cameraFile, "[图片]", FileUtils.getMimeType(cameraFile));
					}
					break;
				case REQUEST_PHOTO:
					// Each selected path is sent as a separate picture message.
					ArrayList<String> paths = data.getStringArrayListExtra("photoList");
					if (paths != null) {
						for (String path : paths) {
							File file = new File(path);
							sendFile(file, "[图片]", FileUtils.getMimeType(file));
						}
					}
					break;
				case REQUEST_FILE:
					String path = data.getStringExtra("filePath");
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						sendFile(file, "[文件]", FileUtils.getMimeType(file));
					}
					break;
				case REQUEST_PRODUCT:
					AmanboProduct product = (AmanboProduct) data.getSerializableExtra("selectProduct");
					if (product != null) {
						// Copies the chosen product into this activity's intent under the same
						// extras that onPostCreate checks, so showGoodsView reads them just as if
						// the chat had been opened from that product.
						getIntent().putExtra("msgReceiverGoodsUrl", product.getCoverUrl());
						getIntent().putExtra("msgReceiverGoodsName", product.getGoodsName());
						getIntent().putExtra("msgReceiverGoodsPrice", product.getMinPrice());
						getIntent().putExtra("msgReceiverMinNunmber", String.valueOf(product.getMinNum()));
						getIntent().putExtra("msgReceiverGoodsId", String.valueOf(product.getId()));
						showGoodsView();
					}
					break;
				}
			} catch (Exception e) {
				LogUtil.print(e);
			}
		}
		// Called for every request and result code, including the ones already handled above.
		onActivityResultOfChild(requestCode, resultCode, data);
	}

	/**
	 * The stored form of a message this user sends: the conversation is the receiver (peer or
	 * group id, with the group's domain as component).
	 */
	protected ImMessage getImMessage(Message m) {
		ImMessage im = new ImMessage();
		im.setMsgId(m.getId().toString());
		im.setMsgOwn(m.getTo().getId());
		// A message without a sender gives a null from id, which then also becomes the sender id.
		im.setMsgFromId(m.getFrom() == null ? null : m.getFrom().getId());
		// A receiver without a component is stored as an empty string rather than null.
		im.setMsgFromComponentId(m.getTo().getComponentId() == null ? "" : m.getTo().getComponentId());
		im.setMsgToId(m.getTo().getId());
		im.setMsgSenderId(im.getMsgFromId());
		im.setMsgBody(m.getMessageBody());
		// Uses the arrival time when it is positive and the local clock otherwise, so an arrival
		// time of 0 becomes "now".
		im.setMsgTime(new Date(m.getArrivedTime() > 0 ? m.getArrivedTime() : System.currentTimeMillis()));
		im.setMsgType(m.getMessageType());
		im.setMsgBusinessType(m.getBusinessType());
		im.setMsgReceiver(false);
		// Marked as outgoing and stored in the Sending state, as the enum constant's text.
		im.setMsgSendStatus(MessageSendStatusEnum.Sending.toString());
		return im;
	}

	/**
	 * Sends the goods in the msgReceiverGoods* extras; only the one-to-one chat has goods cards.
	 */
	protected void showGoodsView() {
	}

	@Override
	public void onRequestData() {
		// The message list's data request is forwarded to onRefreshT.
		onRefreshT();
	}

	@Override
	public boolean onReceiveMessage(Object obj) {
		// The subclass's return value goes back unchanged to whatever dispatched the event.
		return onReceiveMessageT(obj);
	}

	@Override
	public void onServerReceiptMessage(Message message) {
		onServerReceiptMessageT(message);
	}

	@Override
	public void onClientReceiptMessage(MessageReceipt receipt) {
		onClientReceiptMessageT(receipt);
	}

	@Override
	public void onDeliverFailedMessage(Message message) {
		onDeliverFailedMessageT(message);
	}

	@Override
	public void onData(FileTransferInfo info, long processed, long total) {
		onDataT(info, processed, total);
	}

	@Override
	public void onComplete(FileTransferInfo info) {
		onCompleteT(info);
	}

	@Override
	public void onCancel(FileTransferInfo info) {
		onCancelT(info);
	}

	@Override
	public void onError(FileTransferInfo info) {
		onErrorT(info);
	}

	/**
	 * Called at the end of onCreate, after the back button and the input bar are wired.
	 */
	protected abstract void initTopView(BaseChatActivity activity);

	protected abstract void clickSendBtn(String content);

	/**
	 * Receives every file this class produces (voice clips, camera and gallery pictures, and
	 * picked files), together with a bracketed placeholder body and the MIME type.
	 */
	protected abstract void sendFile(File file, String body, String mimeType);

	/**
	 * Gets every result, including non-OK ones and the ones this class already handled.
	 */
	protected abstract void onActivityResultOfChild(int requestCode, int resultCode, Intent data);

	protected abstract void onRefreshT();

	protected abstract boolean onReceiveMessageT(Object notifyObject);

	protected abstract void onServerReceiptMessageT(Message message);

	protected abstract void onClientReceiptMessageT(MessageReceipt receipt);

	protected abstract void onDeliverFailedMessageT(Message message);

	protected abstract void onDataT(FileTransferInfo info, long transferred, long total);

	protected abstract void onCompleteT(FileTransferInfo info);

	protected abstract void onCancelT(FileTransferInfo info);

	protected abstract void onErrorT(FileTransferInfo info);
}
