/*
 * Keeps one process-wide instance that loads three server lists, starts latency tests on them and
 * writes sorted results back. loadServers reads server.ini from the app's files directory when it
 * exists; otherwise it reads the qlmobile.cfg defaults, and it falls back to trade.cfg for trade
 * servers, with the fallbacks setting the pending flags. A test runs in a new IpConnectTest that
 * updates the ServerAddress objects in place. Its message 300 makes ConfigHandler call
 * saveTestResults, which sorts that list and writes it to server.ini under section server plus the
 * type number, the same sections loadServers reads.
 */
package obnonia.qlmobile.iptest;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import obnonia.qlmobile.tools.CfgFileReader;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.TextUtil;

public class ServerConfig{
	private Context context;
	TestListener listener;
	/**
	 * Set by the fallback branches in loadServers and cleared once runPendingTests starts the
	 * matching test.
	 */
	public static boolean hqPending = false;
    public static boolean tradePending = false;
    /**
     * Written to the saved section's date key only when positive; this class never assigns them.
     */
    public static int hqTestDate = 0;
    public static int tradeTestDate = 0;

	private static ServerConfig instance = null;
	/**
	 * Creates the single instance lazily; synchronized so concurrent first calls create only one.
	 */
	public static synchronized ServerConfig getInstance(){
		if (instance == null) {
			instance = new ServerConfig();
		}
		return instance;
	}

	/**
	 * On Android, a Handler built without a Looper argument binds to the current thread's Looper,
	 * so the thread that first calls getInstance must have one, and results are saved on that
	 * thread.
	 */
	private Handler handler = new ConfigHandler(this);
	/**
	 * Test type 1 selects hqServers, 2 qsServers and 4 tradeServers, as mapped in getServers.
	 */
	public ArrayList hqServers = new ArrayList();
	public ArrayList qsServers = new ArrayList();
	public ArrayList tradeServers = new ArrayList();

	/**
	 * Appends to the lists rather than replacing them. Each server.ini entry, under keys addr1 to
	 * addr10 in sections server1, server2 and server4, is host:port|name|priority|responseTime. A
	 * non-numeric port, priority or time makes parseInt or parseLong throw NumberFormatException
	 * out of this method.
	 */
	public void loadServers(Context context){
		this.context = context;
        String filePath = context.getFileStreamPath("server.ini").getPath();
        if(fileExists(filePath)) {
            CfgFileReader reader = new CfgFileReader();
            reader.load(this.context, "server.ini");
            String sectionName = "server1";
            for (int i = 0; i < 10; i++) {
                String keyStr = "addr" + ( i + 1);
                String addressStr = reader.getString(sectionName, keyStr, "");
                if (addressStr.length() > 0) {
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    String infoStr = TextUtil.getField(addressStr, 2, ':');
                    address.port = Integer.parseInt(TextUtil.getField(infoStr, 1, '|'));
                    address.name = TextUtil.getField(infoStr, 2, '|');
                    address.priority = Integer.parseInt(TextUtil.getField(infoStr, 3, '|'));
                    address.responseTime = Long.parseLong(TextUtil.getField(infoStr, 4, '|'));

                    hqServers.add(address);
                }
                sectionName = "server2";
                addressStr = reader.getString(sectionName, keyStr, "");
                if (addressStr.length() > 0) {
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    String infoStr = TextUtil.getField(addressStr, 2, ':');
                    address.port = Integer.parseInt(TextUtil.getField(infoStr, 1, '|'));
                    address.name = TextUtil.getField(infoStr, 2, '|');
                    address.priority = Integer.parseInt(TextUtil.getField(infoStr, 3, '|'));
                    address.responseTime = Long.parseLong(TextUtil.getField(infoStr, 4, '|'));

                    qsServers.add(address);
                }
                sectionName = "server4";
                addressStr = reader.getString(sectionName, keyStr, "");
                if (addressStr.length() > 0) {
                    Logger.debug("IPConnect", "init Trade Server : " + addressStr);
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    String infoStr = TextUtil.getField(addressStr, 2, ':');
                    address.port = Integer.parseInt(TextUtil.getField(infoStr, 1, '|'));
                    address.name = TextUtil.getField(infoStr, 2, '|');
                    address.priority = Integer.parseInt(TextUtil.getField(infoStr, 3, '|'));
                    address.responseTime = Long.parseLong(TextUtil.getField(infoStr, 4, '|'));

                    tradeServers.add(address);
                }
                // Needed because the first lookup in the next iteration reads sectionName, which
                // the two lookups above changed.
                sectionName = "server1";
            }
        }else{
            // Default entries are plain host:port, so name, priority and response time keep the
            // ServerAddress defaults.
            CfgFileReader reader = new CfgFileReader(context, "qlmobile.cfg");
            for (int i = 0; i < 10; i++) {
                String keyStr = "addr" + (i + 1);
                String addressStr = reader.getString("server", keyStr, "");
                if (addressStr.length() > 0) {
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    address.port = Integer.parseInt(TextUtil.getField(addressStr, 2, ':'));

                    hqServers.add(address);
                }
                addressStr = reader.getString("qs_server", keyStr, "");
                if (addressStr.length() > 0) {
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    address.port = Integer.parseInt(TextUtil.getField(addressStr, 2, ':'));

                    qsServers.add(address);
                }
            }
            hqPending = true;
        }
        if(tradeServers.isEmpty()){
            // Also when server.ini lacks [server4] (the trade test's result was never saved).
            CfgFileReader reader = new CfgFileReader(context, "trade.cfg");
            for (int i = 0; i < 10; i++) {
                String keyStr = "addr" + (i + 1);
                String addressStr = reader.getString("server", keyStr, "");
                if (addressStr.length() > 0) {
                    ServerAddress address = new ServerAddress();
                    address.host = TextUtil.getField(addressStr, 1, ':');
                    address.port = Integer.parseInt(TextUtil.getField(addressStr, 2, ':'));

                    tradeServers.add(address);
                }
            }
            tradePending = true;
        }
	}

    /**
     * waitComplete chooses the hq list: true tests hqServers as type 1, false tests qsServers as
     * type 2, and trade servers are type 4. testServers returns as soon as a test starts, so both
     * tests run at the same time on separate threads.
     */
    public void runPendingTests(boolean waitComplete)
    {
        int type = waitComplete ? 1 : 2;
        if (hqPending) {
            Logger.info("IPTest", "---------- start test hq ----------" + type);
            testServers(type);
            hqPending = false;
        }
        if (tradePending) {
            Logger.info("IPTest", "---------- start test trade ----------");
            testServers(4);
            tradePending = false;
        }
    }

	/**
	 * An empty list starts no test; otherwise the first heartbeat is queued immediately.
	 */
	public void testServers(int type){
		ArrayList servers = getServers(type);
		if(servers.size() < 1) return;
        IpConnectTest test = new IpConnectTest(type, servers, handler);
        test.connectNext();
	}

	/**
	 * Sorting first makes addr1 the best server, because keys follow the sorted order. For
	 * example, type 4 writes section server4 with the trade label, and each server is stamped with
	 * today's date.
	 */
	public void saveTestResults(int type){
		ArrayList servers = getServers(type);
			sortServers(servers);
            int date = currentDate();
            String sectionName = "server" + type;
            String infoStr = type == 4 ? "trade " : "hq ";
            Logger.info("TestResult", "====================================");
            CfgFileReader reader = new CfgFileReader();
            reader.load(this.context, "server.ini");
            // Types 1 and 2 both use hqTestDate; type 4 uses tradeTestDate.
            if ((type == 1 || type == 2) && hqTestDate > 0) {
                reader.setValue(sectionName, "date", hqTestDate);
            }
            else if (type == 4 && tradeTestDate > 0){
                reader.setValue(sectionName, "date", tradeTestDate);
            }

            for(int i = 0; i < servers.size(); i ++){
                ServerAddress server = (ServerAddress)servers.get(i);
                server.testDate = date;
                String key = "addr"+(i+1);

                // host:port|name|priority|responseTime
                StringBuilder sb = new StringBuilder();
                sb.append(server.host);
                sb.append(':');
                sb.append(server.port);
                sb.append('|');
                sb.append(server.name);
                sb.append('|');
                sb.append(server.priority);
                sb.append('|');
                sb.append(server.responseTime);

                reader.setValue(sectionName, key, sb.toString());
                Logger.error("IPConnect", server.host+":"+server.port + " -- time = " + server.responseTime);
                Logger.info("TestResult",
                        infoStr + (i + 1) + " -- " + server.host+":"+server.port + " -- time = " + server.responseTime);
            }
            // testdate records when these results were written, separately from the date key
            // above.
            reader.setValue(sectionName, "testdate", date);
            reader.save();
            Logger.info("TestResult", "====================================");
            Logger.info("IPTest", "---------- finished test " + infoStr + "----------");
	}

    /**
     * Returns the live list rather than a copy, so sorting and test updates reach the stored list;
     * other types give null.
     */
    public ArrayList getServers(int type){
        ArrayList servers = null;
        switch (type) {
            case 1:
                servers = hqServers;
                break;
            case 2:
                servers = qsServers;
                break;
            case 4:
                servers = tradeServers;
                break;
            default:
                break;
        }
        return servers;
    }

    /**
     * Calendar months start at 0, hence the + 1; month 3 and day 7, for example, add 307 to the
     * year times 10000, giving a yyyymmdd integer.
     */
    private int currentDate()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        return year * 10000 + month * 100 + day;
    }

	/**
	 * False for null, a missing path or a directory; true only for an existing regular file.
	 */
	public static boolean fileExists(String path){
    	if(path == null) return false;
    	File f = new File(path);
    	return f.isFile();
    }

	/**
	 * Sorts in place, in the order defined by ServerComparator.
	 */
	public void sortServers(ArrayList servers){
        Collections.sort(servers, new ServerComparator(this));
	}

	public void setListener(TestListener listener){
		this.listener = listener;	
	}
}
