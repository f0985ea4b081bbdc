/*
 * Builds byte packets with PacketParseTest.packet and field(), feeds each one to a packet class's
 * protected parse by reflection, and prints the fields it read. It then opens each popup class on
 * a plain activity. For each popup, popup() idles the looper, prints the visible texts, and draws
 * the activity, the dim and the centred popup window into a bitmap saved as a PNG. Then it clicks
 * every button in the popup. The listeners only print what they hear, so the output shows which
 * callbacks the presses reached. Each popup is closed before the next one opens.
 */
package com.solbelor.start;

import static com.cynetix.iap.b.PacketParseTest.packet;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.cynetix.iap.b.Endpoint;
import com.cynetix.iap.b.ListMessage;
import com.cynetix.iap.b.Message;
import com.cynetix.iap.b.MessageInfo;
import com.cynetix.iap.b.MessageItem;
import com.cynetix.iap.b.Packet;
import com.cynetix.iap.b.StatusMessage;
import com.cynetix.iap.b.TrustAllManager;
import com.cynetix.iap.gui.b.ContentDialog;
import com.cynetix.iap.gui.b.JoinDialog;
import com.cynetix.iap.gui.b.OtpDialog;
import com.cynetix.iap.gui.b.PermissionDialog;
import com.cynetix.iap.gui.b.ProgressPopup;
import com.cynetix.iap.gui.b.ResidentNumberDialog;
import com.cynetix.iap.gui.parser.ParserXML;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start command for the Korean payment SDK's parts (com.cynetix.iap.b and gui.b), doing what the
 * SDK core (not here) does with them: builds a packet of each kind the parts read, parses it with
 * their own code and prints the fields; opens each popup on an activity, prints its words, writes
 * its picture to <build dir>/screens/iap-<popup>.png and presses its buttons. Nothing is paid.
 * Run: mvn -q -Dtest=StartIapExample test -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartIapExample {

	@Test
	public void start() throws Exception {
		Message plain = parse(new Message(), packet("세션 확인"));
		// The body is decoded as MS949, the same code page field() uses.
		System.out.println("Message: body length " + plain.getLength() + ", body " + new String(plain.getBody(), "MS949"));
		// A one-byte 2 followed by two code-and-name pairs, 10 and 30 bytes wide.
		ListMessage list = parse(new ListMessage(), packet("목록", new byte[] { 2 }, field("0900413752", 10), field("보석 10개", 30),
				field("0900413753", 10), field("보석 50개", 30)));
		System.out.println("ListMessage: " + list.getItems().length + " item(s)");
		for (MessageItem item : list.getItems())
			System.out.println("  code " + item.code + ", name " + item.name);
		// A 30-byte name, then three 10-byte fields read back as code, date and time.
		MessageInfo info = parse(new MessageInfo(), packet("정보", field("보석 상자", 30), field("0900413754", 10),
				field("2012-05-01", 10), field("12:30", 10)));
		System.out.println("MessageInfo: name " + info.getName() + ", code " + info.getCode() + ", date " + info.getDate()
				+ ", time " + info.getTime());
		// A 10-byte code, a 30-byte message, then a one-byte result.
		StatusMessage status = parse(new StatusMessage(), packet("상태", field("E001", 10), field("결제 취소", 30), new byte[] { 1 }));
		System.out.println("StatusMessage: code \"" + status.getCode() + "\", message " + status.getMessage()
				+ ", result " + status.getResult());
		System.out.println("Endpoint: " + new Endpoint("127.0.0.1", 9000));
		X509Certificate[] issuers = new TrustAllManager().getAcceptedIssuers();
		// Only the number of issuers is printed.
		System.out.println("TrustAllManager: " + issuers.length + " accepted issuer(s) from the platform's trust store");

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The listener treats a null view as a cancel.
		View.OnClickListener click = v -> System.out.println("  heard: " + (v == null ? "cancel" : "click " + ((Button) v).getText()));
		// The listener is implemented with an empty body, which compiles only if JoinListener has
		// no abstract methods; the same holds for PermissionListener below.
		JoinDialog join = new JoinDialog(activity, new ParserXML.JoinListener() {}, 0);
		join.initLayout(click, 0);
		join.display();
		popup(activity, "join", join);
		join.close();
		OtpDialog otp = new OtpDialog(activity, 0, () -> System.out.println("  heard: otp cancel"));
		otp.initLayout(click, 0);
		otp.display();
		popup(activity, "otp", otp);
		otp.close();
		ResidentNumberDialog resident = new ResidentNumberDialog(activity, 0, () -> System.out.println("  heard: resident number cancel"));
		resident.initLayout();
		resident.display();
		popup(activity, "resident-number", resident);
		resident.close();
		ContentDialog content = new ContentDialog(activity, 0, () -> System.out.println("  heard: content cancel"), 0);
		content.setContent(7, null);
		content.display();
		popup(activity, "content", content);
		content.close();
		PermissionDialog permission = new PermissionDialog(activity, new ParserXML.PermissionListener() {}, 0);
		// This popup is opened with show rather than display.
		permission.show();
		popup(activity, "permission", permission);
		permission.close();
		ProgressPopup progress = new ProgressPopup(activity, "결제 진행 중...", d -> System.out.println("  heard: progress cancel"));
		progress.display();
		// ProgressPopup is not passed as a Dialog, so the last dialog shown is pictured instead.
		popup(activity, "progress", ShadowDialog.getLatestDialog());
		progress.close();
	}

	/** Parses bytes as the SDK core does; parse is protected, for the core's own package. */
	private static <T extends Packet> T parse(T packet, byte[] bytes) throws Exception {
		// Looked up on Packet, where parse is declared. invoke still dispatches to the subclass's
		// override, if there is one. A failure inside parse comes out as
		// InvocationTargetException.
		Method parse = Packet.class.getDeclaredMethod("parse", byte[].class);
		parse.setAccessible(true);
		parse.invoke(packet, bytes);
		return packet;
	}

	/** A space-padded MS949 field of the given width. */
	private static byte[] field(String text, int width) throws Exception {
		// The text has to fit the width: copyOf would cut a longer text, and fill would then throw
		// because its start is past its end. For example, "E001" is 4 bytes, so a width of 10 adds
		// 6 spaces.
		byte[] b = text.getBytes("MS949");
		byte[] f = Arrays.copyOf(b, width);
		Arrays.fill(f, b.length, width, (byte) ' ');
		return f;
	}

	/** Prints the popup's words, writes its picture over the activity, then presses its buttons. */
	private static void popup(Activity activity, String name, Dialog dialog) throws Exception {
		// Runs pending main-looper work so the popup is laid out before it is read and drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View window = dialog.getWindow().getDecorView();
		String words = texts(window);
		System.out.println("Popup " + name + ":" + (dialog.isShowing() ? "" : " (not showing)") + (words.isEmpty() ? " (no words)" : words));
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		screen.draw(canvas);
		// dimAmount, from 0 to 1, becomes the alpha of black. For example, 0.5 rounds to 128 <<
		// 24, which is half-transparent black.
		canvas.drawColor(Math.round(dialog.getWindow().getAttributes().dimAmount * 255) << 24);
		// Centres the popup's window on the screen bitmap.
		canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
		window.draw(canvas);
		// The parent of the test classes folder is used as the build directory; for
		// target/test-classes that is target.
		File buildDir = new File(StartIapExample.class.getResource("/").toURI()).getParentFile();
		File png = new File(buildDir, "screens/iap-" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  picture: " + png.getAbsolutePath());
		// Presses every button in the popup, so one popup can fire several callbacks.
		press(window);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A depth-first walk that clicks each Button it finds and does not look inside it.
	 */
	private static void press(View view) {
		if (view instanceof Button)
			view.performClick();
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				press(((ViewGroup) view).getChildAt(i));
	}

	/** The shown texts: labels, fields in braces, buttons in brackets. */
	private static String texts(View view) {
		// A hidden view gives no text, and neither do its children.
		if (view.getVisibility() != View.VISIBLE)
			return "";
		// Buttons and EditTexts are also TextViews, so they are tested first to get their own
		// marks.
		if (view instanceof Button)
			return " [" + ((Button) view).getText() + "]";
		if (view instanceof EditText)
			return " {" + ((TextView) view).getText() + "}";
		if (view instanceof TextView)
			return ((TextView) view).length() == 0 ? "" : " " + ((TextView) view).getText();
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
		return sb.toString();
	}
}
