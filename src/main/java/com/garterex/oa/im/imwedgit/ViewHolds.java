/*
 * Builds the row views of a chat list, one getter per kind of message and side. Each getter
 * inflates a layout with no parent, looks up that row's child views once into a matching static
 * holder, and stores the holder as the view's tag. Code that draws a row later reads the tag and
 * casts it to the holder class of the getter that made the view, so each getter pairs one layout
 * with exactly one holder type. Several getters share the text layouts but tag them with different
 * holders, and any field whose id the layout lacks is left null by findViewById.
 */
package com.garterex.oa.im.imwedgit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garterex.rim.sdk.R;

/**
 * The row views of ChatAdapter: each getter inflates a chat item layout and tags it with its holder.
 */
public class ViewHolds {
	/**
	 * Supplied by the caller; every getter inflates through it, so the views take its context and
	 * theme.
	 */
	private LayoutInflater inflater;

	public ViewHolds(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public View getHolderTxtLeft() {
		// Inflating with a null root makes Android ignore the layout's own root layout_*
		// attributes; the list gives the row default layout parameters when it adds the row.
		View view = inflater.inflate(R.layout.chat_item_txt_left, null);
		// Left rows carry the sender's name and icon, which right rows lack.
		HolderTxtLeft holder = new HolderTxtLeft();
		// Every getter fills chat_time from the chat_datetime id, which all the layouts share.
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.txtLeftName = (TextView) view.findViewById(R.id.chat_item_txt_left_name);
		holder.txtIcon = (ImageView) view.findViewById(R.id.chat_item_txt_left_icon);
		holder.txtLeftMsgBody = (TextView) view.findViewById(R.id.chat_item_txt_left_msgcount);
		holder.txtLeftTime = (TextView) view.findViewById(R.id.chat_item_txt_left_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_txt_left_clicklayout);
		// The tag is the only link from the view back to its holder; each call inflates a new
		// view, so callers reuse a view by reading its tag instead of calling again.
		view.setTag(holder);
		return view;
	}

	/**
	 * Right rows have a status image where left rows have a name and icon; here clickLayout comes
	 * from the rel id, not from a clicklayout id.
	 */
	public View getHolderTxtRight() {
		View view = inflater.inflate(R.layout.chat_item_txt_right, null);
		HolderTxtRight holder = new HolderTxtRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.txtRightMsgBody = (TextView) view.findViewById(R.id.chat_item_txt_right_msgcount);
		holder.txtRightTime = (TextView) view.findViewById(R.id.chat_item_txt_right_time);
		holder.txtRightStatus = (ImageView) view.findViewById(R.id.chat_item_txt_right_status);
		holder.clickLayout = view.findViewById(R.id.chat_item_txt_right_rel);
		view.setTag(holder);
		return view;
	}

	/**
	 * Photo rows show transfer progress twice, as a ProgressBar and as a text view.
	 */
	public View getHolderPhotoLeft() {
		View view = inflater.inflate(R.layout.chat_item_photo_left, null);
		HolderPhotoLeft holder = new HolderPhotoLeft();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.photoLeftName = (TextView) view.findViewById(R.id.chat_item_photo_left_name);
		holder.photoLeftIcon = (ImageView) view.findViewById(R.id.chat_item_photo_left_icon);
		holder.photoLeftProgress = (ProgressBar) view.findViewById(R.id.chat_item_photo_left_pd);
		holder.photoLeftTxtPro = (TextView) view.findViewById(R.id.chat_item_photo_left_txtpro);
		holder.photoLeftTime = (TextView) view.findViewById(R.id.chat_item_photo_left_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_photo_left_click);
		view.setTag(holder);
		return view;
	}

	/**
	 * The same as the left photo row without name and icon, plus a status image.
	 */
	public View getHolderPhotoRight() {
		View view = inflater.inflate(R.layout.chat_item_photo_right, null);
		HolderPhotoRight holder = new HolderPhotoRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.photoRightProgress = (ProgressBar) view.findViewById(R.id.chat_item_photo_right_pd);
		holder.photoRightStatus = (ImageView) view.findViewById(R.id.chat_item_photo_right_status);
		holder.photoRightTxtPro = (TextView) view.findViewById(R.id.chat_item_photo_right_txtpro);
		holder.photoRightTime = (TextView) view.findViewById(R.id.chat_item_photo_right_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_photo_right_clicklayout);
		view.setTag(holder);
		return view;
	}

	/**
	 * File rows fill no clickLayout, and their holders have no such field; the start id is read
	 * into fileLeftStar.
	 */
	public View getHolderFileLeft() {
		View view = inflater.inflate(R.layout.chat_item_file_left, null);
		HolderFileLeft holder = new HolderFileLeft();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.fileLeftMsgBody = (TextView) view.findViewById(R.id.chat_item_file_left_msgcount);
		holder.fileLeftName = (TextView) view.findViewById(R.id.chat_item_file_left_name);
		holder.fileLeftIcon = (ImageView) view.findViewById(R.id.chat_item_file_left_icon);
		holder.fileLeftFileIcon = (ImageView) view.findViewById(R.id.chat_item_file_left_fileicon);
		holder.fileLeftSize = (TextView) view.findViewById(R.id.chat_item_file_left_size);
		holder.fileLeftStar = (TextView) view.findViewById(R.id.chat_item_file_left_start);
		holder.fileLeftProgressBar = (ProgressBar) view.findViewById(R.id.chat_item_file_left_fileicon_progress_bar);
		holder.fileLeftTime = (TextView) view.findViewById(R.id.chat_item_file_left_time);
		view.setTag(holder);
		return view;
	}

	/**
	 * The right file row's progress bar id lacks the fileicon part that the left row's id has.
	 */
	public View getHolderFileRight() {
		View view = inflater.inflate(R.layout.chat_item_file_right, null);
		HolderFileRight holder = new HolderFileRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.fileRightMsgBody = (TextView) view.findViewById(R.id.chat_item_file_right_msgcount);
		holder.fileRightFileIcon = (ImageView) view.findViewById(R.id.chat_item_file_right_fileicon);
		holder.fileRightSize = (TextView) view.findViewById(R.id.chat_item_file_right_size);
		holder.fileRightStar = (TextView) view.findViewById(R.id.chat_item_file_right_start);
		holder.fileRightProgressBar = (ProgressBar) view.findViewById(R.id.chat_item_file_right_progress_bar);
		holder.fileRightStatus = (ImageView) view.findViewById(R.id.chat_item_file_right_status);
		holder.fileRightTime = (TextView) view.findViewById(R.id.chat_item_file_right_time);
		view.setTag(holder);
		return view;
	}

	/**
	 * Reuses the left text layout but keeps only time, body and icon; the layout's name, time and
	 * click views exist in the row but are not held.
	 */
	public View getHolderExtendQueryCloseL() {
		View view = inflater.inflate(R.layout.chat_item_txt_left, null);
		HolderExtendHandlerCloseL holder = new HolderExtendHandlerCloseL();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.extendQueryClose_body_l = (TextView) view.findViewById(R.id.chat_item_txt_left_msgcount);
		holder.extendQueryClose_icon = (ImageView) view.findViewById(R.id.chat_item_txt_left_icon);
		view.setTag(holder);
		return view;
	}

	/**
	 * Reuses the right text layout, holding only time and body.
	 */
	public View getHolderExtendQueryCloseR() {
		View view = inflater.inflate(R.layout.chat_item_txt_right, null);
		HolderExtendHandlerCloseR holder = new HolderExtendHandlerCloseR();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.extendQueryClose_body_r = (TextView) view.findViewById(R.id.chat_item_txt_right_msgcount);
		view.setTag(holder);
		return view;
	}

	/**
	 * Also inflates the left text layout, holding only time and body.
	 */
	public View getHolderExtendClose() {
		View view = inflater.inflate(R.layout.chat_item_txt_left, null);
		HolderExtendCenter holder = new HolderExtendCenter();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.txtBody = (TextView) view.findViewById(R.id.chat_item_txt_left_msgcount);
		view.setTag(holder);
		return view;
	}

	/**
	 * Finds the same views as getHolderTxtLeft in the same layout but tags a
	 * HolderSendLcoationLeft, so casting the tag of these rows to HolderTxtLeft would fail.
	 */
	public View getHolderSendLocationLeft() {
		View view = inflater.inflate(R.layout.chat_item_txt_left, null);
		HolderSendLcoationLeft holder = new HolderSendLcoationLeft();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.locationLeftIcon = (ImageView) view.findViewById(R.id.chat_item_txt_left_icon);
		holder.locationLeftName = (TextView) view.findViewById(R.id.chat_item_txt_left_name);
		holder.locationLeftMsgBody = (TextView) view.findViewById(R.id.chat_item_txt_left_msgcount);
		holder.locationLeftTime = (TextView) view.findViewById(R.id.chat_item_txt_left_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_txt_left_clicklayout);
		view.setTag(holder);
		return view;
	}

	/**
	 * Mirrors getHolderTxtRight field for field, with a HolderSendLcoationRight tag.
	 */
	public View getHolderSendLocationRight() {
		View view = inflater.inflate(R.layout.chat_item_txt_right, null);
		HolderSendLcoationRight holder = new HolderSendLcoationRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.locationRightMsgBody = (TextView) view.findViewById(R.id.chat_item_txt_right_msgcount);
		holder.locationRightTime = (TextView) view.findViewById(R.id.chat_item_txt_right_time);
		holder.locationRightStatus = (ImageView) view.findViewById(R.id.chat_item_txt_right_status);
		holder.clickLayout = view.findViewById(R.id.chat_item_txt_right_rel);
		view.setTag(holder);
		return view;
	}

	/**
	 * Voice rows take the most lookups: an ImageView for playback progress, a read marker, the
	 * length, a width-control text and a loading bar, besides name, icon and time.
	 */
	public View getHolderRecordLeft() {
		View view = inflater.inflate(R.layout.chat_item_record_left, null);
		HolderRecordLeft holder = new HolderRecordLeft();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.recordLeftName = (TextView) view.findViewById(R.id.chat_item_record_left_name);
		holder.recordLeftIcon = (ImageView) view.findViewById(R.id.chat_item_record_left_icon);
		holder.recordLeftProgress = (ImageView) view.findViewById(R.id.chat_item_record_left_progress);
		holder.recordLeftIsRead = (TextView) view.findViewById(R.id.chat_item_record_left_isread);
		holder.recordLeftLen = (TextView) view.findViewById(R.id.chat_item_record_left_seconds);
		holder.recordLefWidContr = (TextView) view.findViewById(R.id.chat_item_record_left_widcontr);
		holder.recordLeftLoad = (ProgressBar) view.findViewById(R.id.chat_item_record_left_time_load);
		holder.recordLeftSendTime = (TextView) view.findViewById(R.id.chat_item_record_left_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_record_left_wid_rel);
		view.setTag(holder);
		return view;
	}

	/**
	 * Right voice rows drop name, icon, read marker and loading bar and add a send status image.
	 */
	public View getHolderRecordRight() {
		View view = inflater.inflate(R.layout.chat_item_record_right, null);
		HolderRecordRight holder = new HolderRecordRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.recordRightProgress = (ImageView) view.findViewById(R.id.chat_item_record_right_progress);
		holder.recordRightLen = (TextView) view.findViewById(R.id.chat_item_record_right_seconds);
		holder.recordRightWidContr = (TextView) view.findViewById(R.id.chat_item_record_right_widcontr);
		holder.recordRightStatus = (ImageView) view.findViewById(R.id.chat_item_record_right_status);
		holder.recordRightSendTime = (TextView) view.findViewById(R.id.chat_item_record_right_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_record_right_rel);
		view.setTag(holder);
		return view;
	}

	/**
	 * Share rows hold subject, content and a thumbnail; the subject id is spelled subjectt in this
	 * layout.
	 */
	public View getHoldShareLeft() {
		View view = inflater.inflate(R.layout.chat_item_share_left, null);
		HolderShareLeft holder = new HolderShareLeft();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.shareLeftName = (TextView) view.findViewById(R.id.chat_item_share_left_name);
		holder.shareLeftIcon = (ImageView) view.findViewById(R.id.chat_item_share_left_icon);
		holder.shareLeftSubject = (TextView) view.findViewById(R.id.chat_item_share_left_subjectt);
		holder.shareLeftCoutent = (TextView) view.findViewById(R.id.chat_item_share_left_coutent);
		holder.shareLeftThumbnail = (ImageView) view.findViewById(R.id.chat_item_share_left_thumbnail);
		holder.shareLeftTime = (TextView) view.findViewById(R.id.chat_item_share_left_time);
		holder.clickLayout = view.findViewById(R.id.chat_item_share_left_clicklayout);
		view.setTag(holder);
		return view;
	}

	/**
	 * The same share views on the right, with a status image instead of name and icon; its subject
	 * id has no extra t.
	 */
	public View getHoldShareRight() {
		View view = inflater.inflate(R.layout.chat_item_share_right, null);
		HolderShareRight holder = new HolderShareRight();
		holder.chat_time = (TextView) view.findViewById(R.id.chat_datetime);
		holder.shareRightSubject = (TextView) view.findViewById(R.id.chat_item_share_right_subject);
		holder.shareRightTime = (TextView) view.findViewById(R.id.chat_item_share_right_time);
		holder.shareRightStatus = (ImageView) view.findViewById(R.id.chat_item_share_right_status);
		holder.shareRightCoutent = (TextView) view.findViewById(R.id.chat_item_share_right_coutent);
		holder.shareRightThumbnail = (ImageView) view.findViewById(R.id.chat_item_share_right_thumbnail);
		holder.clickLayout = view.findViewById(R.id.chat_item_share_right_rel);
		view.setTag(holder);
		return view;
	}

	/**
	 * Holders are plain public fields, filled once by their getter and read by the code that draws
	 * the row.
	 */
	public static class HolderTxtLeft {
		public TextView chat_time;
		public TextView txtLeftName;
		public ImageView txtIcon;
		public TextView txtLeftMsgBody;
		public TextView txtLeftTime;
		public View clickLayout;
	}

	/**
	 * Right-side holders keep no name or icon views.
	 */
	public static class HolderTxtRight {
		public TextView chat_time;
		public TextView txtRightMsgBody;
		public TextView txtRightTime;
		public ImageView txtRightStatus;
		public View clickLayout;
	}

	public static class HolderPhotoLeft {
		public TextView chat_time;
		public TextView photoLeftName;
		public ImageView photoLeftIcon;
		public ProgressBar photoLeftProgress;
		public TextView photoLeftTxtPro;
		public TextView photoLeftTime;
		public View clickLayout;
	}

	public static class HolderPhotoRight {
		public TextView chat_time;
		public ProgressBar photoRightProgress;
		public ImageView photoRightStatus;
		public TextView photoRightTxtPro;
		public TextView photoRightTime;
		public View clickLayout;
	}

	/**
	 * Unlike the other left holders, the file holder keeps two images: the sender's icon and the
	 * file icon.
	 */
	public static class HolderFileLeft {
		public TextView chat_time;
		public TextView fileLeftMsgBody;
		public TextView fileLeftName;
		public ImageView fileLeftIcon;
		public ImageView fileLeftFileIcon;
		public TextView fileLeftSize;
		public TextView fileLeftStar;
		public ProgressBar fileLeftProgressBar;
		public TextView fileLeftTime;
	}

	public static class HolderFileRight {
		public TextView chat_time;
		public TextView fileRightMsgBody;
		public ImageView fileRightFileIcon;
		public TextView fileRightSize;
		public TextView fileRightStar;
		public ProgressBar fileRightProgressBar;
		public ImageView fileRightStatus;
		public TextView fileRightTime;
	}

	/**
	 * Holders for the close rows: the L and Center holders both point into the left text layout,
	 * and the R holder into the right one.
	 */
	public static class HolderExtendHandlerCloseL {
		public TextView chat_time;
		public TextView extendQueryClose_body_l;
		public ImageView extendQueryClose_icon;
	}

	public static class HolderExtendHandlerCloseR {
		public TextView chat_time;
		public TextView extendQueryClose_body_r;
	}

	public static class HolderExtendCenter {
		public TextView chat_time;
		public TextView txtBody;
	}

	/**
	 * It has the same fields as HolderTxtLeft under other names; because it is a separate class,
	 * its tag type tells a location row from a text row.
	 */
	public static class HolderSendLcoationLeft {
		public TextView chat_time;
		public ImageView locationLeftIcon;
		public TextView locationLeftName;
		public TextView locationLeftMsgBody;
		public TextView locationLeftTime;
		public View clickLayout;
	}

	public static class HolderSendLcoationRight {
		public TextView chat_time;
		public TextView locationRightMsgBody;
		public TextView locationRightTime;
		public ImageView locationRightStatus;
		public View clickLayout;
	}

	/**
	 * recordLeftProgress is an ImageView, not a ProgressBar; recordLeftLoad is the ProgressBar.
	 */
	public static class HolderRecordLeft {
		public TextView chat_time;
		public TextView recordLeftName;
		public ImageView recordLeftIcon;
		public ImageView recordLeftProgress;
		public TextView recordLeftIsRead;
		public TextView recordLeftLen;
		public TextView recordLefWidContr;
		public ProgressBar recordLeftLoad;
		public TextView recordLeftSendTime;
		public View clickLayout;
	}

	public static class HolderRecordRight {
		public TextView chat_time;
		public ImageView recordRightProgress;
		public TextView recordRightLen;
		public TextView recordRightWidContr;
		public ImageView recordRightStatus;
		public TextView recordRightSendTime;
		public View clickLayout;
	}

	/**
	 * Share holders keep the spelling Coutent in both field and id names.
	 */
	public static class HolderShareLeft {
		public TextView chat_time;
		public TextView shareLeftName;
		public ImageView shareLeftIcon;
		public TextView shareLeftSubject;
		public TextView shareLeftCoutent;
		public ImageView shareLeftThumbnail;
		public TextView shareLeftTime;
		public View clickLayout;
	}

	public static class HolderShareRight {
		public TextView chat_time;
		public TextView shareRightSubject;
		public TextView shareRightTime;
		public ImageView shareRightStatus;
		public TextView shareRightCoutent;
		public ImageView shareRightThumbnail;
		public View clickLayout;
	}
}
