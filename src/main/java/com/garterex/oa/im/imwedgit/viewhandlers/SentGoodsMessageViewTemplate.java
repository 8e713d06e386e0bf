/*
 * Shows shared-goods chat messages, which are business type 65567. Their body packs a cover URL,
 * name, price and minimum order separated by "#L#". bindMessage pads the body, splits it, loads
 * the cover with Picasso into an 80x80 center-cropped image and fills the three text views. It
 * then registers the handler for message events, and destroy removes that registration. Every
 * event callback is empty, so the registration only keeps the handler listed until destroy.
 */
package com.garterex.oa.im.imwedgit.viewhandlers;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garterex.im.protocol.packet.Message;
import com.garterex.im.protocol.packet.MessageReceipt;
import com.garterex.oa.im.imconnectionservice.EventMsgHandler;
import com.garterex.oa.im.imconnectionservice.ServiceUtils;
import com.garterex.oa.im.improvider.ImMessage;
import com.garterex.oa.im.imwedgit.ChatMessageAdapter;
import com.garterex.oa.im.imwedgit.MessageViewHandler;
import com.garterex.oa.im.imwedgit.MessageViewTemplate;
import com.garterex.rim.sdk.R;
import com.squareup.picasso.Picasso;

public class SentGoodsMessageViewTemplate  implements MessageViewTemplate{


	@Override
	public MessageViewHandler newMessageViewHandler(ChatMessageAdapter adapter) {
		View senttxtMessageView = adapter.getActivity().getLayoutInflater().inflate(R.layout.chat_item_goods, null);
		return new ShowGoodsMessageViewHandler(senttxtMessageView, adapter);
	}

	@Override
	public boolean accept(ImMessage message, int position,ChatMessageAdapter adapter) {
		return message.getMsgBusinessType()==65567;//发送的消息类型是分享的商品.
	}
 
	private class ShowGoodsMessageViewHandler extends AbstractMessageViewHandler implements EventMsgHandler {

		private TextView messageBody;// 商品名
		private ImageView messageStatus;// 商品封面
		private TextView messageNum;// 起订量
		private TextView messagePrice;// 价格
		private View convertView;
		private ChatMessageAdapter adapter;

		private ShowGoodsMessageViewHandler(View convertView,  ChatMessageAdapter adapter) {
			this.adapter = adapter;
			this.convertView = convertView;
			this.dateTimeView = (TextView) convertView.findViewById(R.id.chat_datetime);
			this.messageBody = (TextView) this.convertView.findViewById(R.id.tx_chat_goodsname);
			this.messageNum = (TextView) this.convertView.findViewById(R.id.tx_chat_minorder);
			this.messagePrice = (TextView) this.convertView.findViewById(R.id.tx_chat_fob);
			this.messageStatus = (ImageView) this.convertView.findViewById(R.id.chat_pic_goods);
		}


		/**
		 * Appends three ideographic spaces. String.split drops trailing empty strings, so
		 * "url#L#name#L#9.9#L#" would lose its last field. With the padding, that field is kept as
		 * spaces.
		 */
		public String getBody(String body){
			return body+"　　　";
		}

		@Override
		public void bindMessage(ImMessage imMsg, int position,
								ChatMessageAdapter adapter) {

			super.bindMessage(imMsg, position, adapter);
						Log.v("PZ",getBody(imMsg.getMsgBody()));
						// Picasso.get() returns the shared instance, and the debug source
						// indicators are turned off for it.
						Picasso picasso = Picasso.get();
			picasso.setIndicatorsEnabled(false);
						Log.i("PZ",splitGoodsData(getBody(imMsg.getMsgBody()))[0]);
						// The body is padded and split again for each field read below, so each
						// view reads the same four-part result.
						picasso.load(splitGoodsData(getBody(imMsg.getMsgBody()))[0]).placeholder(R.drawable.app_icon).resize(80,80)
								.centerCrop().
				into(messageStatus);

		
			messageBody.setText(splitGoodsData(getBody(imMsg.getMsgBody()))[1]);
			messagePrice.setText(splitGoodsData(getBody(imMsg.getMsgBody()))[2]);
			messageNum.setText(splitGoodsData(getBody(imMsg.getMsgBody()))[3]);
			// The handler is removed and then added again on each bind, and destroy performs the
			// matching removal.
			ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
			ServiceUtils.addMessageEventHandler(adapter.getActivity().getApplicationContext(), this);
		}

		/**
		 * 商品 封面,名字,价格,起订量
		 * #L#
		 * @param data
		 * @return
         */
		public String[] splitGoodsData(String data) {
			// "#L#" holds no regex metacharacters, so split treats it literally. The body needs at
			// least four parts: cover URL, name, price and minimum order; missing ones come back empty.
			final String SEP="#L#";
			String[] parts = data.split(SEP);
			if (parts.length >= 4) {
				return parts;
			}
			// Missing parts become empty strings. For example, "a#L#b" yields {"a", "b", "", ""},
			// so reading index 3 never goes out of bounds.
			String[] padded = new String[]{"", "", "", ""};
			System.arraycopy(parts, 0, padded, 0, parts.length);
			return padded;
		}



		@Override
		public void destroy() {
			ServiceUtils.removeMessageEventHandler(adapter.getActivity().getApplicationContext(),this);
		}

	
		@Override
		public View getView() {
			return convertView;
		}


		private void updateStatus(ImMessage imMsg,String status){
		}
	

		public void onClientReceiptMessage(MessageReceipt receipt) {
		}


		public boolean onReceiveMessage(Object msgIds) {

			return false;
		}

		@Override
		public void onServerReceiptMessage(Message message) {
			
		}

		@Override
		public void onDeliverFailedMessage(Message message) {
			
		}

	}

}
