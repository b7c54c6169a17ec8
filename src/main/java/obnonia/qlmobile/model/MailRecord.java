/*
 * Plain holder for one reply or sent mail. Its public fields are read and written directly or
 * through four setters that only assign, and every string starts empty rather than null.
 */
package obnonia.qlmobile.model;

/**
 * A reply or sent mail as the local reply store keeps it.
 */
public class MailRecord {
    /**
     * Starts at 0 until a caller assigns it, because no setter touches it.
     */
    public long mailId;
    public String flag = "";
    public String brokerId = "";
    public String subject = "";
    public String title = "";
    public String time = "";
    public String content = "";
    public String sender = "";
    public String receiver = "";

    public void setTime(String time) {
        this.time = time;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }
}
