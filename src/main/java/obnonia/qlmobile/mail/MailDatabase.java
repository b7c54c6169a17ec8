/*
 * Stores received mail in the MAILCONTENT table and sent mail in MAILCONTENT_Sended, through one
 * app-wide instance whose read and write handles come from the application's shared dataCache.
 * Writes build column values with buildMailValues, and every query turns rows back into BrokerMail
 * objects through readMail, so both tables are used with the same column set. saveMail and
 * saveSentMail cap each user at 200 rows by deleting one oldest row after the insert. saveMail,
 * deleteMail and updateMail then send a "mailsChange" broadcast so listeners can reload. Most
 * methods catch their own exceptions and fall back to null, 0 or doing nothing.
 */
package obnonia.qlmobile.mail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.model.Broker;
import obnonia.qlmobile.model.BrokerMail;
import obnonia.qlmobile.tools.Logger;

public class MailDatabase {

    public static final String TAG = MailDatabase.class.getSimpleName();
    /**
     * Built on the first getInstance call and kept for the life of the process.
     */
    private static MailDatabase instance = null;
    private SQLiteDatabase writeDb = null;
    private SQLiteDatabase readDb = null;
    /**
     * Used only to send the "mailsChange" broadcasts; it is the context from the first getInstance
     * call.
     */
    private Context context;
    private DataCache dbHelper;

    private MailDatabase(Context context) {
        Logger.debug(TAG, "MailDBUtils---start");
        this.context = context;
        // The application object must be QLMobile, or this cast throws out of the constructor and
        // no instance is built.
        dbHelper = ((QLMobile) context.getApplicationContext()).dataCache;
        writeDb = dbHelper.getWritableDatabase();
        readDb = dbHelper.getReadableDatabase();
        Logger.debug(TAG, "MailDBUtils---end");
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static MailDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new MailDatabase(context);
        }
        return instance;
    }

    /**
     *
     * 保存邮件,超过200封时删除最早的一封,并广播邮件改变
     */
    public void saveMail(BrokerMail m) {
        try {
            ContentValues values = buildMailValues(m);
            writeDb.insert("MAILCONTENT", null, values);
            // The count is taken after the insert, so it includes the new row: the 201st row makes
            // the count 201, one oldest row is removed, and 200 remain.
            int count = getMailCount(m.userId);
            if (count > 200) {
                // Only one row is removed per save, and trimOldMails deletes through deleteMail,
                // so a save that trims sends two broadcasts.
                trimOldMails(m.userId);
            }

            Intent intent = new Intent("mailsChange");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the user's mail newest first, optionally narrowed by equality filters from the map;
     * null means the query failed, while an empty list means no rows matched.
     */
    public List getMailList(String user, Map map) {

        List mails = null;
        try {
            int mapSize = 0;
            String sql = "select * from MAILCONTENT where ";
            StringBuilder sb = new StringBuilder();
            sb.append(sql);
            String[] selectionArgs;
            sb.append("userID=?");
            if (map != null) {
                // Each value is looked up by its key's string form, so keys should be Strings; a
                // missing or null value throws, and the method returns null.
                Object arr[] = map.keySet().toArray();
                mapSize = map.size();
                selectionArgs = new String[mapSize + 1];
                selectionArgs[0] = user;
                for (int i = 0; i < mapSize; i++) {
                    sb.append(" and ");
                    String key = arr[i].toString();
                    String value = map.get(key).toString();
                    selectionArgs[i + 1] = value;
                    // The key goes into the SQL text as a column name and only the value is bound,
                    // so keys must be MAILCONTENT column names. For example, {hasRead=0} gives
                    // "userID=? and hasRead=?" with arguments [user, "0"].
                    String filter = key + "=?";
                    sb.append(filter);
                }
            } else {
                selectionArgs = new String[]{user};
            }
            sb.append(" order by time desc ");
            String orderby = sb.toString();

            Cursor c = readDb.rawQuery(orderby, selectionArgs);
            mails = new ArrayList();
            while (c.moveToNext()) {
                BrokerMail mail = readMail(c);
                mails.add(mail);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            mails = null;
        }

        return mails;
    }

    public List getSortedMailList(String user, boolean descending) {
        // The list comes back ordered by time, but the sort below replaces that order with
        // getSortKey order; a null list is passed through unsorted.
        List list = getMailList(user, null);
        if (list != null) {
            Collections.sort(list, new MailSourceComparator(this, descending));
        }
        return list;
    }

    /**
     *
     * 通过邮件用户名获取未读列表
     */
    public List getUnreadMails(String userID) {
        List mails = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("userID=?");
            sb.append(" and ");
            sb.append("hasRead=?");
            // The filter matches hasRead equal to "0", which is what a false hasRead from
            // buildMailValues is stored as.
            Cursor c = readDb.query("MAILCONTENT", null,
                    sb.toString(), new String[]{userID, "0"},
                    null, null, null);
            mails = new ArrayList();
            while (c.moveToNext()) {
                BrokerMail m = readMail(c);
                mails.add(m);
            }
            c.close();

            Logger.debug("getMail", "noReadMail" + mails.toString());
        } catch (Exception e) {
            e.printStackTrace();
            mails = null;
        }
        return mails;
    }

    /**
     *
     * 删除邮件the method of delete mail
     */
    public void deleteMail(BrokerMail mail) {
        try {
            // Removes every row with this mailID. A null mail throws here, so nothing is deleted
            // and no broadcast is sent.
            writeDb.delete("MAILCONTENT",
                    "mailID=?", new String[]{mail.mailId + ""});

            Intent intent = new Intent("mailsChange");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 更新邮件
     */
    public void updateMail(BrokerMail mail) {
        try {

            ContentValues values = buildMailValues(mail);

            // Every column is overwritten from the mail object, so fields left unset on it
            // overwrite the stored values as well.
            writeDb.update("MAILCONTENT",
                    values, "mailID=?", new String[]{mail.mailId + ""});
            Intent intent = new Intent("mailsChange");
            context.sendBroadcast(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 获取某用户邮件的个数
     */
    public int getMailCount(String user) {
        int count = 0;
        String sql1 = "select * from MAILCONTENT where ";
        try {
            StringBuilder sb = new StringBuilder(sql1);

            // The count comes from the cursor's row count rather than a count(*) query, so the
            // matching rows are fetched to count them.
            Cursor c = readDb.query("MAILCONTENT", null, "userID=?",
                    new String[]{user}, null, null, null);
            count = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;

    }

    public int getUnreadMailCount(String userID) {

        int count = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("userID=?");
            sb.append(" and ");
            sb.append("hasRead=?");
            Cursor c = readDb.query("MAILCONTENT", null,
                    sb.toString(), new String[]{userID, "0"},
                    null, null, null);
            count = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Deletes by mailID without a broadcast. If one delete throws, the loop stops there and the
     * deletions already made stay.
     */
    public void deleteMails(List mails) {
        try {
            int size = mails.size();
            for (int i = 0; i < size; i++) {
                BrokerMail m = (BrokerMail) mails.get(i);
                writeDb.delete("MAILCONTENT", "mailID=?", new String[]{m.mailId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     *
     * 返回按时间升序排在第一的mail id
     */
    public long getLatestMailId(String user) {
        long latest = 0;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("userID=?");
            Cursor c = readDb.query("MAILCONTENT", null,
                    sb.toString(), new String[]{user},
                    null, null, "time");
            if (c.moveToFirst()) {
                latest = c.getLong(c.getColumnIndex("mailID"));
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return latest;
    }

    /**
     * Ordered ascending by time, so this reads the same first row as getFirstMail. With no rows,
     * null is returned.
     */
    public BrokerMail getLatestMail(String user) {
        BrokerMail mail = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("userID=?");
            Cursor c = readDb.query("MAILCONTENT",
                    null, sb.toString(), new String[]{user},
                    null, null, "time");
            if (c.moveToFirst()) {
                mail = readMail(c);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mail;
    }

    /**
     * Returns the row with the smallest time for the user, or null if there are none; trimOldMails
     * uses it to pick the row to drop.
     */
    public BrokerMail getFirstMail(String user) {
        BrokerMail mail = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("userID=?");

            Cursor c = readDb.query("MAILCONTENT", null,
                    sb.toString(), new String[]{user},
                    null, null, "time");

            if (!c.moveToFirst()) {
                c.close();
                return null;
            }

            mail = readMail(c);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mail;
    }

    /**
     * This method has no try block, so a database error or a null Broker reaches the caller. The
     * broker's id is matched against the sender column.
     */
    public int getUnreadCountFromSender(String user, Broker b) {
        StringBuilder sb = new StringBuilder();
        sb.append("select * from ");
        sb.append("MAILCONTENT");
        sb.append(" where ");
        sb.append("userID=?");
        sb.append(" and ");
        sb.append("sender=?");
        sb.append(" and ");
        sb.append("hasRead=?");
        String sql = sb.toString();
        String[] args = new String[]{user, b.id, "0"};
        Cursor c = this.readDb.rawQuery(sql, args);
        int count = c.getCount();
        c.close();
        return count;
    }

    public int getMailCountFromSender(String user, Broker b) {
        long time = System.currentTimeMillis();
        int count = 0;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("select count(*) from ");
            sb.append("MAILCONTENT");
            sb.append(" where ");
            sb.append("userID=?");
            sb.append(" and ");
            sb.append("sender=?");
            String sql = sb.toString();
            String[] selectionArgs = new String[]{user, b.id};
            Cursor c = this.readDb.rawQuery(sql, selectionArgs);
            // A count(*) query always returns exactly one row, so moveToFirst has a row to read
            // even when nothing matches.
            c.moveToFirst();
            count = c.getInt(0);
            c.close();
            // Logs how many milliseconds the count took.
            Logger.debug("readTime", "time:" + (System.currentTimeMillis() - time));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    @SuppressWarnings("unchecked")
    public String getLatestTimeFromSender(String user, Broker b) {
        String result = null;
        try {
            StringBuffer sb = new StringBuffer();
            // Here the user value is matched against the receiver column, not userID.
            sb.append("receiver=?");

            sb.append(" and ");
            sb.append("sender=?");
            String[] selectionArgs = new String[]{user, b.id};
            Cursor c = this.readDb.query("MAILCONTENT", null,
                    sb.toString(), selectionArgs, null, null, null);
            List mails = new ArrayList();
            while (c.moveToNext()) {
                BrokerMail mail = readMail(c);
                mails.add(mail);
            }
            c.close();
            // MailTimeComparator orders the mails newest first, so element 0 holds the largest
            // time string.
            Collections.sort(mails, new MailTimeComparator(this));
            // With no matching rows, get(0) throws, and the catch leaves the result null.
            BrokerMail m = (BrokerMail) mails.get(0);
            result = m.time;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public BrokerMail getMailByReceiverTitle(String receiver, String title) {
        BrokerMail mail = null;
        try {
            StringBuffer sb = new StringBuffer();
            sb.append("receiver=?");

            sb.append(" and ");
            sb.append("title=?");
            String[] selectionArgs = new String[]{receiver, title};
            Cursor c = this.readDb.query("MAILCONTENT", null,
                    sb.toString(), selectionArgs, null, null, null);
            // No ORDER BY is given, so when several rows share the receiver and title, SQLite
            // decides which one is returned.
            if (c.moveToFirst()) {
                mail = readMail(c);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        return mail;
    }

    /**
     *
     * 删除某用户时间最早的一封邮件
     */
    public void trimOldMails(String userID) {
        try {
            // If the user has no mail, m is null; deleteMail then fails inside its own catch and
            // deletes nothing.
            BrokerMail m = getFirstMail(userID);
            deleteMail(m);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *
     * 把邮件转换为数据库字段值
     */
    private ContentValues buildMailValues(BrokerMail mail) {
        // A null mail yields null values instead of throwing.
        if (mail == null) {
            Logger.debug(TAG, "getMailContentValue--->mail==null");
            return null;
        }

        ContentValues convValues = new ContentValues();
        convValues.put("mailID", mail.mailId);
        convValues.put("sender", mail.sender);
        convValues.put("sourceID", mail.sourceId);

        convValues.put("title", mail.title);
        convValues.put("content", mail.content);
        convValues.put("time", mail.time);
        convValues.put("receiver", mail.receiver);
        convValues.put("receiver_withGroupID",
                mail.receiverWithGroupId);
        convValues.put("userID", mail.userId);
        // The boolean is stored through ContentValues, so false is saved as 0, which the "0"
        // unread filters rely on.
        convValues.put("hasRead", mail.hasRead);
        convValues.put("typeid", mail.typeId);
        convValues.put("sourcemail", mail.sourceMail);
        convValues.put("goldcode", mail.goldCode);
        convValues.put("producttype", mail.productType);
        convValues.put("ext1", mail.ext1);
        convValues.put("taskid", mail.taskId);
        convValues.put("taskstatus", mail.taskStatus);
        return convValues;
    }

    private BrokerMail readMail(Cursor c) {
        if (c == null) {
            Logger.debug(TAG, "getMailContent--->c==null!");
            return null;
        }

        BrokerMail m = new BrokerMail();
        m.mailId = c.getLong(c.getColumnIndex("mailID"));
        m.sourceId = c.getLong(c.getColumnIndex("sourceID"));
        m.title = c.getString(c.getColumnIndex("title"));
        m.content = c.getString(c.getColumnIndex("content"));
        m.time = c.getString(c.getColumnIndex("time"));
        m.sender = c.getString(c.getColumnIndex("sender"));
        m.receiver = c.getString(c.getColumnIndex("receiver"));
        m.receiverWithGroupId = c.getString(c.getColumnIndex("receiver_withGroupID"));
        m.userId = c.getString(c.getColumnIndex("userID"));
        // Any positive stored value reads as read; 0 or a null column reads as unread.
        m.hasRead = c.getInt(c.getColumnIndex("hasRead")) > 0;
        m.typeId = c.getInt(c.getColumnIndex("typeid"));
        m.sourceMail = c.getString(c.getColumnIndex("sourcemail"));
        m.goldCode = c.getString(c.getColumnIndex("goldcode"));
        m.productType = c.getString(c.getColumnIndex("producttype"));
        m.ext1 = c.getString(c.getColumnIndex("ext1"));
        m.taskId = c.getString(c.getColumnIndex("taskid"));
        m.taskStatus = c.getInt(c.getColumnIndex("taskstatus"));

        return m;
    }



    /** 发件相关 */

    /**
     * 获取发件个数
     */
    public int getSentCount(String user) {
        // Counts one user's sent mail from the cursor's row count; this is the value saveSentMail
        // checks against 200.
        int count = 0;
        String sql1 = "select * from MAILCONTENT_Sended where ";
        try {
            StringBuilder sb = new StringBuilder(sql1);
            Cursor c = readDb.query("MAILCONTENT_Sended", null, "userID=?",
                    new String[]{user}, null, null, null);
            count = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取所有发件的个数
     */
    public int getAllSentCount() {
        // Counts sent mail across all users, with no userID filter.
        int count = 0;
        String sql1 = "select * from MAILCONTENT_Sended";
        try {
            StringBuilder sb = new StringBuilder(sql1);
            Cursor c = readDb.query("MAILCONTENT_Sended", null,
                    null, null, null, null,
                    null);
            count = c.getCount();
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Same as getSortedMailList but over the sent table, ordered through MailSourceSortComparator.
     */
    public List getSortedSentMails(String user, boolean descending) {
        List list = getSentMailList(user, null);
        if (list != null) {
            Collections.sort(list, new MailSourceSortComparator(this, descending));
        }
        return list;
    }

    /**
     * Deletes sent rows by mailID, one at a time; the first failure stops the loop, and earlier
     * deletions stay.
     */
    public void deleteSentMails(List mails) {
        try {
            int size = mails.size();
            for (int i = 0; i < size; i++) {
                BrokerMail m = (BrokerMail) mails.get(i);
                writeDb.delete("MAILCONTENT_Sended", "mailID=?", new String[]{m.mailId + ""});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 通过邮件用户名和条件获取列表
     */
    public List getSentMailList(String user, Map map) {

        List mails = null;
        try {
            int mapSize = 0;
            String sql = "select * from MAILCONTENT_Sended where ";
            StringBuilder sb = new StringBuilder();
            sb.append(sql);
            String[] selectionArgs;

            sb.append("userID=?");
            if (map != null) {
                Object arr[] = map.keySet().toArray();
                mapSize = map.size();
                selectionArgs = new String[mapSize + 1];
                selectionArgs[0] = user;
                for (int i = 0; i < mapSize; i++) {
                    sb.append(" and ");
                    String key = arr[i].toString();
                    String value = map.get(key).toString();
                    selectionArgs[i + 1] = value;
                    String filter = key + "=?";
                    sb.append(filter);
                }
            } else {
                selectionArgs = new String[]{user};
            }
            sb.append(" order by time desc ");
            String orderby = sb.toString();

            Cursor c = readDb.rawQuery(
                    orderby, selectionArgs);
            mails = new ArrayList();
            while (c.moveToNext()) {
                // readMail is shared with the inbox, so sent rows are read through the same column
                // names as MAILCONTENT.
                BrokerMail mail = readMail(c);
                mails.add(mail);
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
            mails = null;
        }

        return mails;
    }

    /**
     * Inserts into the sent table and trims that user back to 200 rows; unlike saveMail, it sends
     * no broadcast.
     */
    public void saveSentMail(BrokerMail m) {
        try {
            ContentValues values = buildMailValues(m);
            writeDb.insert("MAILCONTENT_Sended", null, values);
            int count = getSentCount(m.userId);
            if (count > 200) {
                trimOldSentMails(m.userId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method has no try block of its own; an error reaches saveSentMail's catch. The subquery
     * picks the user's single row with the smallest time.
     */
    private void trimOldSentMails(String userID) {
        // By rowid: sent mailIDs (SendMailActivity: getAllSentCount()) repeat once rows are removed.
        writeDb.delete("MAILCONTENT_Sended", "rowid IN (SELECT rowid FROM MAILCONTENT_Sended"
                + " WHERE userID=? ORDER BY time LIMIT 1)", new String[]{userID});
    }

}
