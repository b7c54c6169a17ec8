/*
 * Stores reply records in the ReplyMail table, using handles from the same application dataCache
 * as MailDatabase. Inserts and deletes work on MailRecord objects. getReplies reads the rows for a
 * sender and receiver pair into MailRecord objects and then copies them into BrokerMail objects
 * for callers. Errors are caught and logged, giving null from getReplies and 0 from getReplyCount.
 */
package obnonia.qlmobile.mail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.model.MailRecord;

public class ReplyMailDatabase
{
    private SQLiteDatabase writeDb = null;
    private SQLiteDatabase readDb = null;
    private DataCache dbHelper;

    /**
     * Unlike MailDatabase, this class has no shared instance; each construction fetches its own
     * handles from the shared dataCache.
     */
    public ReplyMailDatabase(Context context)
    {
        dbHelper = ((QLMobile) context.getApplicationContext()).dataCache;
        writeDb = dbHelper.getWritableDatabase();
        readDb = dbHelper.getReadableDatabase();
    }

    /**
     * mailID is not written here, so it is left to the table; the other five fields come from the
     * record. A failed insert is only logged.
     */
    public void insertReply(MailRecord mail)
    {
        try
        {
            ContentValues convValues = new ContentValues();
            convValues.put("time", mail.time);
            convValues.put("title", mail.title);
            convValues.put("content", mail.content);
            convValues.put("sender", mail.sender);
            convValues.put("receiver", mail.receiver);
            writeDb.insert("ReplyMail", null, convValues);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Removes every ReplyMail row whose mailID matches the record's mailId.
     */
    public void deleteReply(MailRecord mail)
    {
        try
        {
            String[] args = new String[]{"" + mail.mailId};
            readDb.delete("ReplyMail", "mailID=?", args);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the replies for an exact sender and receiver pair as BrokerMail objects, in no
     * specified order. The result is an empty list when nothing matches and null when the query
     * fails.
     */
    public List getReplies(String sender, String receiver)
    {
        try
        {
            StringBuilder sb = new StringBuilder();
            sb.append("sender=?");
            sb.append(" and ");
            sb.append("receiver=?");
            String[] selectionArgs = new String[]{sender, receiver};
            List mailRecords = new ArrayList();
            Cursor c = readDb.query("ReplyMail", null,
                    sb.toString(), selectionArgs, null,
                    null, null);
            while (c.moveToNext())
            {
                MailRecord mail = new MailRecord();
                mail.mailId = c.getLong(c.getColumnIndex("mailID"));
                mail.time = c.getString(c.getColumnIndex("time"));
                mail.title = c.getString(c.getColumnIndex("title"));
                mail.content = c.getString(c.getColumnIndex("content"));
                mail.sender = c.getString(c.getColumnIndex("sender"));
                mail.receiver = c.getString(c.getColumnIndex("receiver"));
                mailRecords.add(mail);
            }
            c.close();
            if (mailRecords != null)
            {
                List mails = new ArrayList();
                int size = mailRecords.size();
                for (int i = 0; i < size; i++)
                {
                    MailRecord record = (MailRecord) mailRecords.get(i);
                    // Only six fields are copied, so the other BrokerMail fields keep the defaults
                    // from its constructor.
                    BrokerMail m = new BrokerMail();
                    m.receiver = record.receiver;
                    m.sender = record.sender;
                    m.time = record.time;
                    m.content = record.content;
                    m.mailId = record.mailId;
                    m.title = record.title;
                    mails.add(m);
                }
                return mails;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Counts the matching rows from the cursor's row count; it returns 0 both when nothing matches
     * and when the query fails.
     */
    public int getReplyCount(String sender, String receiver)
    {
        int count = 0;
        try
        {
            StringBuilder sb = new StringBuilder();
            sb.append("select * from ");
            sb.append("ReplyMail");
            sb.append(" where ");
            sb.append("sender=?");
            sb.append(" and ");
            sb.append("receiver=?");
            String[] selectionArgs = new String[]{sender, receiver};
            Cursor c = readDb.rawQuery(sb.toString(), selectionArgs);
            count = c.getCount();
            c.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return count;
    }
}
