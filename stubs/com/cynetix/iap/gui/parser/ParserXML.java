package com.cynetix.iap.gui.parser;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynetix.iap.gui.a.Action;

/**
 * Stand-in for the Korean IAP SDK's popup builder (com.cynetix.iap.gui.parser.ParserXML). The SDK
 * builds each popup from its own XML files; this one builds a plain layout in code instead: a
 * title named after the XML file, a number field for the OTP and resident number popups, and OK
 * (android.R.id.button1) and Cancel (android.R.id.button2) buttons.
 */
public final class ParserXML {
	public interface ContentListener {
		void onCancel();
	}

	public interface JoinListener {
	}

	public interface OtpListener {
		void onCancel();
	}

	public interface PermissionListener {
	}

	public interface ResidentNumberListener {
		void onCancel();
	}

	private final Context context;
	private final Object listener;

	public ParserXML(Context context, ContentListener listener, int screenType) {
		this.context = context;
		this.listener = listener;
	}

	public ParserXML(Context context, JoinListener listener, String name) {
		this.context = context;
		this.listener = listener;
	}

	public ParserXML(Context context, OtpListener listener) {
		this.context = context;
		this.listener = listener;
	}

	public ParserXML(Context context, PermissionListener listener, String name) {
		this.context = context;
		this.listener = listener;
	}

	public ParserXML(Context context, ResidentNumberListener listener) {
		this.context = context;
		this.listener = listener;
	}

	/** The result popup: the result code and the buttons, which report a cancel. */
	public View createContentLayout(int result, Action action) {
		return build("Result", "Result code " + result, null);
	}

	/** backType picks one of the SDK's backgrounds; the plain layout has only one. */
	public View createPopupLayout(String xmlPath, View.OnClickListener listener, int backType) {
		return build(xmlPath, null, listener);
	}

	/** Without a click listener the buttons report a cancel. */
	public View createLayout(String xmlPath, View.OnClickListener listener, String text) {
		return build(xmlPath, text, listener);
	}

	private View build(String path, String text, View.OnClickListener l) {
		LinearLayout root = new LinearLayout(this.context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(20, 20, 20, 20);
		root.addView(label(path.substring(path.lastIndexOf('/') + 1).replace(".xml", "")));
		if (text != null) {
			root.addView(label(text));
		}
		if (this.listener instanceof OtpListener || this.listener instanceof ResidentNumberListener) {
			EditText number = new EditText(this.context);
			number.setId(android.R.id.edit);
			number.setInputType(InputType.TYPE_CLASS_NUMBER);
			root.addView(number);
		}
		if (l == null) {
			l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					cancel();
				}
			};
		}
		root.addView(button(android.R.id.button1, "OK", l));
		root.addView(button(android.R.id.button2, "Cancel", l));
		return root;
	}

	private void cancel() {
		if (this.listener instanceof ContentListener) {
			((ContentListener) this.listener).onCancel();
		} else if (this.listener instanceof OtpListener) {
			((OtpListener) this.listener).onCancel();
		} else if (this.listener instanceof ResidentNumberListener) {
			((ResidentNumberListener) this.listener).onCancel();
		}
	}

	private TextView label(String text) {
		TextView view = new TextView(this.context);
		view.setText(text);
		return view;
	}

	private Button button(int id, String text, View.OnClickListener l) {
		Button button = new Button(this.context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(l);
		return button;
	}
}
