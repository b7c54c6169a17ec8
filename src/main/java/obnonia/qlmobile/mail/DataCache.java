package obnonia.qlmobile.mail;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The application's one SQLite helper for the local mail tables: MAILCONTENT (received mails),
 * MAILCONTENT_Sended (sent mails, same columns, since MailDatabase reads both the same way) and
 * ReplyMail (replies kept by ReplyMailDatabase, whose mailID is assigned here).
 */
public class DataCache extends SQLiteOpenHelper {

    private static final String MAIL_COLUMNS = "(mailID INTEGER, sourceID INTEGER, title TEXT,"
            + " content TEXT, time TEXT, sender TEXT, receiver TEXT, receiver_withGroupID TEXT,"
            + " userID TEXT, hasRead INTEGER, typeid INTEGER, sourcemail TEXT, goldcode TEXT,"
            + " producttype TEXT, ext1 TEXT, taskid TEXT, taskstatus INTEGER";

    public DataCache(Context context, int version) {
        super(context, "mail.db", null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A received mail fetched again (the mail ids asked for follow the one getLatestMailId
        // gives) is stored once.
        db.execSQL("CREATE TABLE IF NOT EXISTS MAILCONTENT " + MAIL_COLUMNS + ", UNIQUE (mailID, userID))");
        db.execSQL("CREATE TABLE IF NOT EXISTS MAILCONTENT_Sended " + MAIL_COLUMNS + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS ReplyMail (mailID INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " time TEXT, title TEXT, content TEXT, sender TEXT, receiver TEXT)");
    }

    /** The version is the app's version code; stored mails are kept across updates. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
