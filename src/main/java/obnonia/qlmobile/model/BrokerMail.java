package obnonia.qlmobile.model;

import java.io.Serializable;

/**
 * A mail between the user and a broker: received ones come from the mail server's XML, sent
 * ones are kept locally. Passed between screens as an Intent extra.
 */
public class BrokerMail implements Serializable {
    private static final long serialVersionUID = 1L;

    public long mailId;
    public long sourceId;
    public String title = "";
    public String content = "";
    public String date = "";
    public String time = "";
    public String opDate = "";
    public String sender;
    public String senderName;
    public String senderEx;
    public String receiver;
    public String receiverName;
    public String receiverWithGroupId;
    public String brokerName = "";
    public String groupId = "";
    public String groupName = "";
    public String userId;
    public boolean hasRead;
    public int typeId;
    public String sourceMail;
    public String goldCode;
    public String productType;
    public String ext1;
    public String taskId;
    public int taskStatus;
    public String flag = "";
    public int size;
    public String description = "";
    public String remark = "";
    public String requestType;
    public String requestData;
    public String requestExtra;

    /** Nothing reads the flag: the parser's call stays and is a no-op. */
    public void setNewFlag(boolean newFlag) {
    }

    /** Nothing reads the flag (sent mails are kept in their own table): the call stays and is a no-op. */
    public void setOutgoing(boolean outgoing) {
    }

    /** Files the mail under the account it was fetched for (MobileProtocol.parseMailXml passes the user). */
    public void setRawXml(String user) {
        this.userId = user;
    }

    /** Mails are grouped by who sent them. */
    public String getSortKey() {
        return sender == null ? "" : sender;
    }
}
