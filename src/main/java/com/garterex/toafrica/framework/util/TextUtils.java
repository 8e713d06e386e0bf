/*
 * Builds underline and colour spans over a snapshot of a TextView's trimmed text, then writes the
 * styled text back to the view. Spans are added to msp first, and setTextAttribute must follow for
 * the view to receive them.
 */
package com.garterex.toafrica.framework.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

public class TextUtils {
	private TextView textView;
	private SpannableString msp = null;
	private String data;
	private int dataSize;

	public TextUtils(TextView textView) {
		this.textView = textView;
		data = textView.getText().toString().trim();
		// Span offsets count from the trimmed text, so leading spaces in the view's original text
		// shift positions.
		dataSize = data.length();
		msp = new SpannableString(data);
	}

	public void setTextAttribute() {
		// The view's text is replaced by the trimmed copy; LinkMovementMethod lets clickable spans
		// respond to touch.
		textView.setText(msp);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	public void setUnderline() {
		setUnderline(0, dataSize);
	}

	public void setUnderline(int start, int end) {
		// start and end must satisfy 0 <= start <= end <= dataSize, or setSpan throws.
		msp.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public void setForegroundColor(int color) {
		setForegroundColor(color, 0, dataSize);
	}

	public void setForegroundColor(int color, int start, int end) {
		msp.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

}
