/*
 * Tests the profile dialog's name and avatar changes, and the invite tab: player id sign-up,
 * contact import and e-mail invites. start fixes the device id to p1, seeds Mia with 120 coins and
 * the given player id, adds Bob and launches. The nested Contacts provider stands in for the
 * phone's address book and must be registered before start, so the import reads Ann and Ben from
 * it. Sign-up attempts go through okAndWait, which clears toasts and waits for a new one, and
 * mailTo reads the mail intent the game starts. Each test checks both the dialogs and the stub
 * server's record of the player.
 */
package com.solbelor.empire.ui.dialog;

import static com.solbelor.empire.ui.dialog.Hud.click;
import static com.solbelor.empire.ui.dialog.Hud.rows;
import static com.solbelor.empire.ui.dialog.Hud.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.solbelor.age.ui.Sprite;
import com.solbelor.empire.GameActivity;
import com.solbelor.empire.GameRun;
import com.solbelor.empire.deluxe.R;
import com.solbelor.empire.images.ImageAssets;
import com.solbelor.empire.stub.GameServer;
import com.solbelor.empire.ui.SyncErrorDialog;
import com.solbelor.empire.ui.menu.MainMenuScreen;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Profile, avatar and name; player id registration, contacts import and e-mail invite. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ProfileAndIdTest {
	private GameRun run;
	private GameServer.User me;

	private void start(String fid) throws Exception {
		// The device id is fixed before the run so the game plays as user p1.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "p1");
		run = new GameRun();
		me = run.server.addUser("p1", fid, "Mia");
		// Set past the tutorial, with 120 coins for the profile to show.
		me.taskIndex = 1; // past the tutorial
		me.coins = 120;
		run.server.addUser("u2", "bob", "Bob");
		run.launchUntil(GameActivity.class);
	}

	private static String text(Dialog d, int id) {
		// Reads a TextView's text in the given dialog.
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void profile() throws Exception {
		start("mia");
		try {
			ProfileDialog p = SyncErrorDialog.profileDialog;
			// Only one avatar icon is visible, so tapping the visible ones opens the profile once.
			for (String icon : new String[] { "avatarIcon1", "avatarIcon2", "avatarIcon3", "avatarIcon4" }) {
				if (((Sprite) Hud.field(MainMenuScreen.class, icon, null)).isVisible()) {
					Hud.tap(run, icon); // the player's picture on the HUD
				}
			}
			assertTrue(p.isShowing());
			assertEquals("Mia", text(p, R.id.show_name));
			assertEquals("120", text(p, R.id.coins));

			// a new name; an empty one changes nothing
			ChangeNameDialog n = SyncErrorDialog.changeNameDialog;
			// The empty name is tried first: the name field still shows Mia on the second round,
			// so it changed nothing.
			for (String typed : new String[] { "", "Maya" }) {
				p.findViewById(R.id.btn_change_name).performClick();
				assertEquals("Mia", text(n, R.id.changeName));
				((EditText) n.findViewById(R.id.changeName)).setText(typed);
				n.findViewById(R.id.btnOk).performClick();
				assertFalse(n.isShowing());
			}
			assertEquals("Maya", text(p, R.id.show_name));

			// a new picture, on the profile and the HUD
			p.findViewById(R.id.btn_change_pic).performClick();
			GridView avatars = (GridView) SyncErrorDialog.avatarDialog.findViewById(R.id.cards);
			run.idle();
			// Picking position 2 sets avatar 2, shown on the profile and through the HUD's third
			// icon.
			avatars.performItemClick(avatars.getChildAt(2), 2, 2);
			assertFalse(SyncErrorDialog.avatarDialog.isShowing());
			assertSame(ImageAssets.avatars[2], p.findViewById(R.id.pic).getBackground());
			assertTrue(((Sprite) Hud.field(MainMenuScreen.class, "avatarIcon3", null)).isVisible());
			// Both changes reach the server asynchronously, so the test waits for them.
			run.until(() -> "Maya".equals(me.name) && me.avatar == 2); // the server got both
		} finally {
			run.stop();
		}
	}

	/** The phone's address book: Ann has an e-mail address, Ben none. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// E-mail queries get a cursor with one row only when the first argument is 1, Ann's
			// id; Ben's query returns an empty cursor.
			if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString())) {
				MatrixCursor mails = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Email.DATA1 });
				if (args[0].equals("1")) {
					mails.addRow(new Object[] { "ann@example.com" });
				}
				return mails;
			}
			// Any other query returns both contacts with their ids and names.
			MatrixCursor people = new MatrixCursor(new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME });
			people.addRow(new Object[] { 1, "Ann" });
			people.addRow(new Object[] { 2, "Ben" });
			return people;
		}

		/**
		 * Writes and type lookups are not used by the game here and do nothing.
		 */
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	private void okAndWait(RegisterFidDialog r, String fid) throws Exception {
		// Clearing earlier toasts first makes the wait below end only on this request's answer.
		ShadowToast.reset();
		((EditText) r.findViewById(R.id.fid)).setText(fid);
		r.findViewById(R.id.btnOk).performClick();
		run.until(() -> ShadowToast.shownToastCount() > 0);
	}

	private String mailTo() {
		Intent mail = shadowOf(run.screen).getNextStartedActivity();
		// Null when no activity was started; otherwise the mail's address and text, separated by
		// one space.
		return mail == null ? null : mail.getDataString() + " " + mail.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void playerIdContactsAndMail() throws Exception {
		// Registered under the contacts authority before launch, so the game's contact queries
		// reach the Contacts class.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		// An empty player id, so the invite tab offers sign-up.
		start("");
		try {
			SocialDialog s = SyncErrorDialog.socialDialog;
			Hud.drawer(run, 0);
			run.until(() -> !s.loadingDialog.isShowing());
			click(run, s, R.id.tab_invite, s.loadingDialog);
			s.findViewById(R.id.sign_up_button).performClick();
			RegisterFidDialog r = SyncErrorDialog.registerFidDialog;
			// The sign-up dialog replaces the social dialog.
			assertTrue(r.isShowing() && !s.isShowing());
			((EditText) r.findViewById(R.id.fid)).setText("a"); // too short: nothing happens
			r.findViewById(R.id.btnOk).performClick();
			// An id this short is rejected without a request to the server.
			assertFalse(run.server.log.contains("ecRegisterFID"));
			String failed = r.getContext().getString(R.string.sign_up_failed);
			okAndWait(r, "bob"); // taken
			assertEquals(failed, toast());
			// A banned device makes the server refuse even a free id.
			run.server.banned.add("p1");
			okAndWait(r, "mia_1"); // the server refuses
			assertEquals(failed, toast());
			run.server.banned.clear();
			okAndWait(r, "mia_1");
			assertEquals("Signed up! Your ID is mia_1", toast());
			assertFalse(r.isShowing());
			// The server now holds the new id.
			assertEquals("mia_1", me.fid);

			// the invite tab now shows the id and imports contacts
			s.showTab(3);
			run.until(() -> !s.loadingDialog.isShowing());
			assertEquals("mia_1", text(s, R.id.fid));
			s.findViewById(R.id.import_button).performClick();
			ListView contacts = (ListView) SyncErrorDialog.contactsImportDialog.findViewById(R.id.contacts_list);
			run.until(() -> contacts.getAdapter() != null);
			assertEquals(Arrays.asList("Ann", "Ben"), rows(run, contacts, R.id.name));
			contacts.getChildAt(0).findViewById(R.id.visit_button).performClick();
			// Ann's row mails her directly, with the new id in the text.
			assertTrue(mailTo().matches("mailto:ann@example.com .*mia_1.*"));

			// Ben has no address: one is asked for, and used when it is one
			EmailInviteDialog e = SyncErrorDialog.emailInviteDialog;
			for (String typed : new String[] { "", "ben", "ben@example.com" }) {
				contacts.getChildAt(1).findViewById(R.id.visit_button).performClick();
				assertTrue(e.isShowing());
				((EditText) e.findViewById(R.id.inputEmail)).setText(typed);
				e.findViewById(R.id.invite).performClick();
				assertFalse(e.isShowing());
				String mail = mailTo();
				// The dialog closes each time; the empty and three-letter entries start no mail,
				// while the full address does.
				assertTrue(typed.length() < 4 ? mail == null : mail.startsWith("mailto:ben@example.com "));
			}
		} finally {
			run.stop();
		}
	}
}
