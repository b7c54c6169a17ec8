/*
 * Exercises MailDatabase for several users: saving, total and unread counts, newest-first listing,
 * marking as read, filtered lists, deleting, and the 200-mail limit per user, which drops the
 * oldest by time.
 */
package obnonia.qlmobile.mail;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import java.util.Collections;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.BrokerMail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MailDatabaseTest {

	private static BrokerMail mail(long id, String user, String time) {
		BrokerMail m = new BrokerMail();
		m.mailId = id;
		m.userId = user;
		m.sender = "b1";
		m.time = time;
		return m;
	}

	@Test
	public void mailsAreKeptPerUserMarkedReadDeletedAndTrimmedTo200() {
		// The database gets its application through getApplicationContext. The wrapper hands it
		// this bare QLMobile, so the database uses the dataCache set here.
		final QLMobile app = new QLMobile();
		Context base = RuntimeEnvironment.getApplication();
		app.dataCache = new DataCache(base, 1);
		MailDatabase db = MailDatabase.getInstance(new ContextWrapper(base) {
			@Override
			public Context getApplicationContext() {
				return app;
			}
		});

		db.saveMail(mail(1, "u1", "2024-01-02 09:00"));
		db.saveMail(mail(2, "u1", "2024-01-03 09:00"));
		db.saveMail(mail(3, "u2", "2024-01-01 09:00"));
		assertEquals(2, db.getMailCount("u1"));
		assertEquals(2, db.getUnreadMailCount("u1"));

		// The list comes newest first by time, so mail 2 leads.
		BrokerMail newest = (BrokerMail) db.getMailList("u1", null).get(0);
		assertEquals(2, newest.mailId);
		newest.hasRead = true;
		db.updateMail(newest);
		List unread = db.getUnreadMails("u1");
		assertEquals(1, unread.size());
		assertEquals(1, ((BrokerMail) unread.get(0)).mailId);
		// The map filters on a column: hasRead equal to 1 matches only the mail just updated.
		assertEquals(1, db.getMailList("u1", Collections.singletonMap("hasRead", 1)).size());

		db.deleteMail(newest);
		assertEquals(1, db.getMailCount("u1"));
		// Deleting a mail of u1 leaves the mail of u2 alone.
		assertEquals(1, db.getMailCount("u2"));

		// Minutes are padded to three digits, so the time text sorts in the order of i.
		for (int i = 0; i < 200; i++) {
			db.saveMail(mail(100 + i, "u3", String.format("2024-02-01 10:%03d", i)));
		}
		// The 201st mail, the newest, keeps the count at 200. Mail 100, the oldest, is the one
		// removed.
		db.saveMail(mail(99, "u3", "2024-02-02 00:00"));
		assertEquals(200, db.getMailCount("u3"));
		Object oldest = db.getMailList("u3", Collections.singletonMap("mailID", 100));
		assertEquals(0, ((List) oldest).size());
	}
}
