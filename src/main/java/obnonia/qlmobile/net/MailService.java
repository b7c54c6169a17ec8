/*
 * Runs as an Android background service that holds a push connection to a server, unwraps framed
 * packets, and turns pushed mail and message records into notifications, dialogs and broadcasts.
 * initialize reads stored credentials and address lists from the "push" preferences. Depending on
 * two flags on the application object, it starts a keep-alive task on a thread pool, builds a
 * message client with sorted push addresses, or both. handlePacket checks a 16-byte header and the
 * session id, decrypts and decompresses the body, then dispatches on main and child type to the
 * two parsers, which post their results to messageHandler. When the service is destroyed without
 * stoppedByUser set, it restarts itself with the address list and credentials as extras.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.data.AlertMessage;
import obnonia.qlmobile.data.AppInfo;
import obnonia.qlmobile.crypto.Decompressor;
import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.crypto.QueryResult;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;
import obnonia.qlmobile.tools.TextUtil;

/**
 * State shared between packet handling and the user-facing alerts: sessionId, lastSendTime and
 * responseTime are read or written while frames are processed, while mailTitle, notification and
 * alertDialog feed what the user sees.
 */
public class MailService extends Service {
	final static String TAG = MailService.class.getSimpleName();

	private AlertDialog alertDialog;		// 提醒对话框
	public Notification notification; 		// 提醒

	private ExecutorService executor;
	/**
	 * Starts at 0. The first frame accepted by handlePacket adopts the header's session id, and
	 * every later frame must carry the same value or is rejected with -10. Heartbeats send this
	 * value in their header.
	 */
	public int sessionId;
	private Decompressor decompressor;
	private static int initialValue = 1; // 定义初始值
	private boolean reconnecting = false;
	boolean stoppedByUser = false;	
	
	// 查询信息相关变量定
	public global_net_class msgClient;
	
	QLMobile app;
	MailSocketThread connection; 
	Context context;
 

	
	/** 邮件相关变量**/
	ServerInfo serverAddress;
	
	// 服务器目标地址
	String serverHost =  ""; 
	int serverPort = 0; 		// 服务器端口
	private MailStartTask keepAliveTask;	
	

	
	/**
	 * Guards initialize, because onCreate and onStart both call it; setup happens once until
	 * uninitialize clears the flag.
	 */
	private boolean initialized = false; 	// 是否已经初始化

	public boolean running = true; 		// 服务是否正在运行
	private int retryCount = 0;
	
	
	String mailTitle = "";
	boolean pending = false;

	/**
	 * handlePacket subtracts this from the current time when a heartbeat reply arrives;
	 * resetTimers sets it back to 0.
	 */
	long lastSendTime = 0; 	// 最后一次心跳包的发送时间

	private long responseTime = 0;
	
	// 推送邮件服务器信息列表
	List pushServerList = new ArrayList(); 

	String userName = ""; // 用户名
	String password = ""; 
	AppInfo loginInfo = null; // 登录信息
	
	public NotificationManager notificationManager;
	public BroadcastReceiver userChangeReceiver;
	private BroadcastReceiver forcedStopReceiver;
	
	private Thread workerThread = null;

	private boolean loginFlag = false;	
	int lastChildType; // 子类型

	/**
	* 不支持绑定
	*/
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	* 初始
	*/
	private void initialize() {
		Logger.debug(TAG, "=========== init() 1============");
		
		// 第一次启APP
		if (!initialized) {
			// The cast requires the application object to be a QLMobile; any other application
			// class throws ClassCastException here.
			app = (QLMobile) getApplication();
			context = app.getApplicationContext();
			
			// Must exist before loadConfig, which writes its fields.
			loginInfo = new AppInfo();
			
			loadConfig(this);
			if(app.tgAlarmEnabled){
				Logger.debug(TAG, "=========== init() tougualarm============");
				executor =  Executors.newCachedThreadPool(); //可缓冲池数
				decompressor = new Decompressor();

				// Comes from the comma-separated "pushAddress" entry in the "push" preferences,
				// and is filled before the keep-alive task is handed this service;
				// parseServerAddress uses only its first entry.
				pushServerList = getAddressList(this, "pushAddress", "push");
				keepAliveTask = new MailStartTask(this);
				executor.execute(keepAliveTask);
			}
						
			if(app.messageAlarmEnabled){
				
				Logger.debug(TAG, "=========== init() messagealarm============");
				msgClient = new global_net_class(app);
					
				Logger.warn(TAG, "init--->mMsgClass = " + msgClient.toString());
				

				// Holds at most 10 addresses; the copy loop stops at this capacity, so further
				// stored entries are ignored.
				pushAddresses = new String[10];
				pushAddressCount = 0;
				
				// 初始push地址列表				
				List<String> addressLitst = new ArrayList<String>();
				addressLitst = getAddressList(this, "pushMsgAddress", "push");
				for(int i = 0; i < addressLitst.size() && i < pushAddresses.length; i++){
					pushAddresses[i] = addressLitst.get(i);		// 获取服务器地址列表
				}
								
				// The count is the array capacity of 10, not the number copied, so with three
				// stored addresses the sort receives three strings followed by seven null slots.
				pushAddressCount = pushAddresses.length;
				// 服务排序
				msgClient.sortAddresses(pushAddresses, pushAddressCount);
			}
			
			initialized = true;	
		}
	}

	/**
	 
	 * 程序卸载要注销的数据和连接
	 */
	private void uninitialize() {
		Logger.warn(TAG, "=========== uninit! =========== ");
		if(app.tgAlarmEnabled){
			Logger.debug(TAG, "=========== uninit() tougualarm============");
		    running = false;  	
			closeConnection();
			
			// 等待连接关闭
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			if (userChangeReceiver != null) {
				unregisterReceiver(userChangeReceiver);
				userChangeReceiver = null;
			}
	
			// References are dropped so a later initialize can rebuild them. Because app is nulled
			// here, the messageAlarm branch below runs only when tgAlarmEnabled was false.
			executor = null;
			decompressor = null;
			app = null;
			loginInfo = null;
			pushServerList = null;
			keepAliveTask = null;
		}

		
		if(app != null && app.messageAlarmEnabled){
			Logger.debug(TAG, "=========== uninit() messagealarm============");
		}
		
		initialized = false;
	}

	/**
	 * 当服务第一次被创建时候会调用onCreate();
	*/
	@Override
	public void onCreate() {
		super.onCreate();
		// initialize runs here and again in onStart; the initialized flag turns the second call
		// into a no-op.
		initialize();
		Logger.debug(TAG, "=========== serviceRecreate ============");
	}
	
	/** 
	 * 当服务开始的时候调用onStart()方法
	*/
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Logger.debug(TAG, "=========== service onStart ============");
		initialize();
	}
	
	
	/**
	 * 重置定时器
	 */
	final void resetTimers() {
		lastSendTime = 0;
		responseTime = 0;
	}
 
	
	/**
	 * 处理数据包
	 * @param buffer 数据
	 * @param bufferSize 数据长度
	 * @return 处理的长度，<0 为错误
	 */
	protected int handlePacket(byte[] buffer, int bufferSize) {
		// Input shorter than the 16-byte header returns 0, which is kept apart from the negative
		// error codes so callers can tell "too short" from "bad frame".
		if (bufferSize < 16) {
			Logger.warn(TAG, "size < MC_FrameHead_LEN!");
			return 0;
		}

		FrameHeader head = new FrameHeader();
		// parseHeader fills head. A result of 0 is passed back without logging, while negative
		// results are logged first; both are returned unchanged.
		int headLength = MobileProtocol.parseHeader(buffer,bufferSize,head);
		if (headLength <= 0) { // 错误的信包
			if (headLength < 0)
				Logger.warn(TAG, "CheckData Error!!! " + headLength);
			return headLength;
		}

		// 检查会话ID
		if (sessionId == 0) {
			sessionId = head.sessionId;
		} else if (sessionId != head.sessionId) {
			Logger.warn(TAG, "SessionID Error!!! ----" + sessionId + " ===== " + head.sessionId);
			return -10; // sessionid校验错误
		}

		int dataLen = head.bodyLength; // 数据长度
		int actualLen = dataLen;

		// The body must fit in what follows the header: with bufferSize 100, any bodyLength above
		// 84 returns -14.
		if (dataLen < 0 || dataLen > bufferSize - 16) {
			Logger.warn(TAG, "head.dataLength out of range!!! " + dataLen);
			return -14; // 数据长度错误
		}

		Logger.debug(TAG, "MainType: " + (int) head.mainType + " ChildType: " + (int) head.childType);

		// 加密的处理
		if (head.cryptFlag == 1) {
			// Decrypts in place from offset 16. actualLen becomes the decrypted length, and a
			// negative value is returned as the error.
			actualLen = PacketCodec.decrypt(buffer, 16, dataLen,buffer, 16, dataLen,PacketCodec.key);
			if (actualLen < 0) {
				Logger.warn(TAG, "Decrypt Error!!! " + actualLen);
				return actualLen;
			}
		} else if (head.cryptFlag != 0) {
			Logger.warn(TAG, "head.crypt not support...");
			return -11; // 加密类型错误
		}

		// Scratch buffer of 8292 bytes. Expansion is capped at 8192 output bytes, and uncompressed
		// bodies longer than the buffer are rejected with -14.
		byte[] plainBuf = new byte[8192 + 100]; // 解压缩

		// 压缩的处理
		if (head.zipFlag == 1) {
			byte[] zipBuf = new byte[dataLen + 100];
			System.arraycopy(buffer, 16, zipBuf, 0, dataLen);
			// Expands from a copy of the body. actualLen becomes the expanded length, which is
			// what the parsers later receive, and 0 or less returns -12.
			actualLen = decompressor.expand(zipBuf, dataLen, plainBuf,8192);
			if (actualLen <= 0) {
				Logger.warn(TAG, "ExpandBuf Error!!!");
				return -12; // 解压缩错误
			}
		} else if (head.zipFlag != 0) {
			Logger.warn(TAG, "head.zip not support...");
			return -13; // 压缩类型错误
		} else { // 不压缩
			if (dataLen > plainBuf.length) {
				Logger.warn(TAG, "head.dataLength too large!!! " + dataLen);
				return -14; // 数据长度错误
			}
			System.arraycopy(buffer, 16, plainBuf, 0, dataLen);
		}

		if (head.errorFlag == 1) { // 出错返回
			Logger.warn(TAG, "head.ErrorFlag == 1!!!");
			// Error frames still consume header plus body, so the caller can move past them, but
			// nothing is dispatched.
			return dataLen + 16;
		}
		
		// Recorded for every frame that reaches dispatch, including types with no handler below.
		lastChildType = head.childType;
		switch (head.mainType) {
		case 0:
			switch (head.childType) {
			case 0:
				// Heartbeat reply (main 0, child 0). The round trip is now minus lastSendTime, so
				// a send at 1000 ms answered at 1250 ms gives 250, which is stored on
				// serverAddress. serverAddress is assigned by parseServerAddress.
				responseTime = System.currentTimeMillis() - lastSendTime;
				serverAddress.bufferSize = responseTime;
				Logger.info(TAG, "心跳包已返回，测试成功！ time = " + responseTime);				
				break;
			default:
				break;
			}
			
			break;
		case 144:
			switch (head.childType) {
			case 3:
				Logger.warn(TAG, "doMail");
				break;
			case 105:
				Logger.debug(TAG, "================ push Mail ================");
				// Main type 144 with child 105 carries mail records, parsed from the plain buffer
				// using the length after decryption or expansion.
				parseMailPackets(plainBuf, actualLen);				
				break;
			default:
				break;
			}
			break;
			
		case 150:
			switch (head.childType) {			
			case 105:			
				Logger.debug(TAG, "================ push Message ================");
				parseMessagePackets(plainBuf, actualLen);		
				break;
			default:
				break;
			}
			break;			
		default:
			break;
		}

		// The consumed length is the wire frame size, header plus bodyLength, so a 40-byte body
		// returns 56 whatever the expanded size was.
		return dataLen + 16;
	}

	 
 	
	/** 关闭网络*/
	public void closeConnection() {
		if(connection != null){
			Logger.warn(TAG, "closeConnect--->Mail");
			connection.closeConnect();
		}
	}
	
	/**
	 * 解析服务器地址
	 * @return 0
	 */
	public int parseServerAddress() {
		// Only the first entry is used, split at ':' into host and port: "host:8080" gives host
		// "host" and port 8080. An entry without ':' throws ArrayIndexOutOfBoundsException, and a
		// non-numeric port throws NumberFormatException.
		if (pushServerList != null && pushServerList.size() > 0) {
			String address = (String) pushServerList.get(0);
			serverAddress = new ServerInfo();
			serverAddress.host = address.split(":")[0];
			serverAddress.port = Integer.parseInt(address.split(":")[1]);

			serverHost = serverAddress.host;
			serverPort = serverAddress.port;
			Logger.warn(TAG, "addr:" + serverHost + "," + serverPort);
		}
		return 0;
	}

	/**
	* 发送心跳包
	* @return 发送结果
	*/
	public int sendHeartbeat() {
		byte[] buffer = new byte[8192];
		// A heartbeat is a bare 16-byte header with all type bytes 0 and the current sessionId;
		// the size returned by WriteReqHeader is what gets queued.
		int size = MobileProtocol.WriteReqHeader((byte) 0, (byte) 0, (byte) 0,sessionId, 0, buffer, 0, 16,(byte) 0);
		return sendPacket(buffer, 0, size);
	}
	
	
	@Override
	public void onDestroy() {
		Logger.warn(TAG, "mailServiceStop!");
		
		// The forced-stop receiver is unregistered here, before uninitialize releases the rest of
		// the state.
		if (forcedStopReceiver != null) {
			unregisterReceiver(forcedStopReceiver);
			forcedStopReceiver = null;
		}
		uninitialize();
		super.onDestroy();
		// Unless stoppedByUser was set, the service starts itself again straight away, passing the
		// address list and stored credentials as extras.
		if(!stoppedByUser){
			Intent stopService = new Intent();
			stopService.setAction("com.cn.qinglong.qlmobile.datong.mailService");
			stopService.setClass(this, MailService.class);
			stopService.putStringArrayListExtra("pushServerList", (ArrayList)pushServerList);
			stopService.putExtra("mUser", userName);
			stopService.putExtra("mPassWord", password);
		
			startService(stopService);
		}

	}
	
	int pendingCount = 0;
	/**
	 * The parsers hand results over as Message objects: what 107 carries the type in arg1 and the
	 * title in obj, and what 108 carries an AlertMessage in obj.
	 */
	public Handler messageHandler  = new MailServiceHandler(this);
	
	/** 推送邮件信息包解析 */
	public int parseMailPackets(byte[] buffer, int len) {
		int n = 0, result = 0;
		QueryResult result2 = new QueryResult();
		// Decodes consecutive records. result is both the read offset and the running total, and
		// len holds the bytes still unread. Records of 30 and 20 bytes in 50 bytes are read at
		// offsets 0 and 30, and 50 is returned. A decode that consumes nothing ends the loop
		// early.
		while (len > 0) {
			n = result2.decode(buffer, result, len);
			if (n <= 0) {
				break;
			}
			len -= n;

			for(int i = 0; i < result2.getRowCount(); i++){
				result2.moveTo(i);
				// Each row yields the int in field 43 and the string in field 25, sent as one
				// message per row.
				int type = result2.getInt(43);
				String mailTitle = result2.getString(25);
					
				Logger.warn("message", mailTitle + type);
				
				Message msg = new Message();			
				msg.what = 107;
				msg.arg1 = type;
				msg.obj = mailTitle;
				messageHandler.sendMessage(msg);
				
			}
			
			result += n;
		}
		return result;
	}
	
	/* 推送信息包解 */
	public int parseMessagePackets(byte[] buffer, int len) {
		int n = 0, result = 0;
		QueryResult result2 = new QueryResult();
		while (len > 0) {
			n = result2.decode(buffer, result, len);
			if (n <= 0) {
				break;
			}
			len -= n;

			printPacketFields(result2);
			
			// Unlike the mail parser, only the first row of each record becomes an AlertMessage;
			// the other rows are only logged by printPacketFields.
			if( 0 < result2.getRowCount()){
				result2.moveTo(0);
				AlertMessage alertMsg = new AlertMessage();	
				alertMsg.payloadType = result2.getInt(81);
				alertMsg.moduleCode = result2.getInt(45);
				alertMsg.title = result2.getString(25);
				alertMsg.singleCode = result2.getString(8);
				alertMsg.tag = result2.getString(88);
								
				Message msg = new Message();			
				msg.what = 108;
				msg.obj = alertMsg;
				messageHandler.sendMessage(msg);				
			}			
			
			
			result += n;
		}
		return result;
	}
	
	/**
	 * 设置服务器地址
	 */
	
	public void setServerAddress(String addr){
		// Takes fields 1 and 2 of the colon-separated string via TextUtil.getField, rather than
		// String.split as parseServerAddress does; a non-numeric port throws
		// NumberFormatException.
		serverHost = TextUtil.getField(addr, 1, ':');
		serverPort = Integer.parseInt(TextUtil.getField(addr, 2, ':')); 
	}
	
	
	public int pushAddressCount;	
	public String[] pushAddresses;



	/**
	 * 检查应用是否在运行的任务中
	 * @param packageName 应用包名
	 * @return 是否在任务中
	 */
	public boolean isPackageInTasks(String packageName) {
		ActivityManager am = (ActivityManager) app.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		// Scans up to 100 tasks using prefix matching on the top or base activity package, so any
		// package whose name starts with packageName also counts as a match.
		List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(100);

		for (ActivityManager.RunningTaskInfo taskInfo : taskInfos) {
			String top = taskInfo.topActivity.getPackageName();
			String base = taskInfo.baseActivity.getPackageName();
			if (top.startsWith(packageName) || base.startsWith(packageName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	* 是否在前景
	* @return 是否在前景
	*/
	private boolean isAppInForeground() {
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		String pkgName = getPackageName();
		
		List<ActivityManager.RunningAppProcessInfo> appList = am.getRunningAppProcesses();
		
		if (appList != null) {
			for (ActivityManager.RunningAppProcessInfo ai : appList) {
				// Counts only a process whose name equals the package name exactly and whose
				// importance is foreground; a process named with a ":" suffix does not match.
				if (ai.processName.equals(pkgName) && ai.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	* 启动程序
	 * @param packageName 应用包名
	* @param pushTag 启动TAG
	*/	
	void launchApp(String packageName, int pushTag){
		PackageInfo pi;
		try {
			pi = getPackageManager().getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			pi = null;
		}

		// Finds the launcher activity of the package. Only the first resolved activity is used,
		// and next() throws NoSuchElementException when none resolve.
		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = resolveInfoList.iterator().next();
		if (resolveinfo != null) {
			String packagename = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;

			Intent startIntent = new Intent(Intent.ACTION_MAIN);
			startIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			// startTag carries pushTag, and openpricealarmlistTag is fixed at 1 here, whereas
			// showNotification takes that value from tokTag.
			startIntent.putExtra("startTag", pushTag);	
			startIntent.putExtra("openpricealarmlistTag", 1);

			// 设置ComponentName参数1:packagename
			// 参数2:MainActivity路径
			ComponentName cn = new ComponentName(packagename, className);

			startIntent.setComponent(cn);
			startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startIntent);
		}
	}
	
	/**
	 * 显示Notification
	 * @param title 标题
	 * @param tickerText 内容
	 * @param pushTag 启动TAG
	 */
	public void showNotification(String title, String tickerText, int pushTag, int tokTag) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// 定义Notification信息
		notification = new Notification();
		// 设置图标
		notification.icon = R.drawable.icon;
		// 设置显示内容
		notification.tickerText = tickerText;
		// 设置显示时间
		notification.when = System.currentTimeMillis();

		// 设定显示程序
		Intent intent = null;
 
		PackageInfo pi;
		try {
			// Resolves this app's own launcher activity the same way launchApp does, so tapping
			// the notification opens the main screen with startTag and tokTag extras.
			pi = getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			pi = null;
		}

		Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
		resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		resolveIntent.setPackage(pi.packageName);

		List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);

		ResolveInfo resolveinfo = resolveInfoList.iterator().next();
		if (resolveinfo != null) {
			String packagename = resolveinfo.activityInfo.packageName;
			String className = resolveinfo.activityInfo.name;
			// LAUNCHER Action
			intent = new Intent(Intent.ACTION_MAIN);
			intent.putExtra("startTag", pushTag);	
			intent.putExtra("openpricealarmlistTag", tokTag);

			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			// 设置ComponentName参数1:packagename 参数2:MainActivity路径
			ComponentName cn = new ComponentName(packagename, className);

			intent.setComponent(cn);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
		}
		// PendingIntent: one per start tag, so a mail's and an alarm's keep their own extras
		PendingIntent pending = PendingIntent.getActivity(this, pushTag, intent, PendingIntent.FLAG_IMMUTABLE);
		// 设置Notification
		notification.setLatestEventInfo(this, title, tickerText, pending);

		// 把Notification传递给NotificationManager
		notification.flags = Notification.FLAG_AUTO_CANCEL; // notification点击后清除
		notification.defaults |= Notification.DEFAULT_SOUND; // 铃声
		// The id is fixed at 10003, so each new notification replaces the previous one instead of
		// stacking.
		notificationManager.notify(10003, notification);
	}
	
	/**
	 * 显示Notification
	 * @param title 标题
	 * @param tickerText 内容
	 * @param pushTag 启动TAG
	 */
	public void showNotification(String title, String tickerText, int pushTag) {
		// tokTag defaults to 0 for callers that pass no extra tag.
		showNotification(title, tickerText, pushTag,0);
	}
	
	/**
	 * 邮件发送 能被其他方法调
	 * 
	 * @param buf
	 *            数据
	 * @param flags
	 *            标志
	 * @param size
	 *            长度
	 * @return 发送结果
	 */
	public synchronized  int sendPacket(byte[] buf, int flags, int size) {
		// Synchronized on the service, so concurrent callers hand their buffers to the connection
		// one at a time.
		return connection.queueSendData( buf, flags, size);
	}
	
	/**
	 * 显示对话
	 * @param title 标题
	 * @param tickerText 内容
	 * @param pushTag 启动TAG
	 */
	public void showAlertDialog(String title, String tickerText, int pushTag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(title);
		builder.setMessage(tickerText);
				
		builder.setPositiveButton("查看", new AlertConfirmListener(this, pushTag));
		builder.setNegativeButton("关闭", new AlertDismissListener(this, pushTag));
		
		// Any dialog still showing is dismissed first, so at most one alert dialog is open.
		if(alertDialog != null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
		
		alertDialog = builder.create();
		// The system alert window type lets a service show a dialog without an activity; Android
		// requires the SYSTEM_ALERT_WINDOW permission for it. Because the dialog is not
		// cancelable, it closes only through one of its two buttons.
		alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		alertDialog.setCancelable(false);
		alertDialog.show();
	}

	/**
	* 登录
	*/
	public int sendLoginRequest(AppInfo loginInfo, String user, String passwd){
		byte[] sendbuf = new byte[8192];
		QueryResult mdbf = new QueryResult();
		int result=0;
		
		// 请求登录
		mdbf.put(51, loginInfo.qsdm4x);
		mdbf.put(20, loginInfo.version);
		mdbf.put(59, loginInfo.system);
		mdbf.put(33, user);
		mdbf.put(23, passwd);
		mdbf.put(60, loginInfo.product);
		mdbf.put(68, loginInfo.yybdm);
		mdbf.put(67, app.getStoredDeviceToken());
		// The body is encoded at offset 16, leaving room for the header; result is the body
		// length, or negative on failure.
		result = mdbf.encode(sendbuf, 16,sendbuf.length - 16);
		
		// On success, SendSessionPacket writes a main 144, child 3 header over body length plus 16
		// and returns the size to send. On failure, the negative encode result is passed as the
		// size.
		result = sendPacket(sendbuf, 0, result >= 0 ? MobileProtocol.SendSessionPacket(144, 3, 0, 0, 0, sendbuf, 0, result + 16, 1) : result);
		return result;		
	}
	
	public void notifyPushMail(){
		// A notification is always shown. When the app is not in the foreground, a dialog is also
		// shown, and a broadcast with pushTag 2 goes out only if the app still has a task. In the
		// foreground, the broadcast carries pushTag 1.
		showNotification("邮件", mailTitle, 1);
		
		if (!isAppInForeground()) {
			showAlertDialog("邮件", mailTitle, 1);
			boolean flag = isPackageInTasks(context.getPackageName());
			if (flag) {
				String pushMailTitle = mailTitle;
				Intent intent = new Intent("receivePushMail");
				intent.putExtra("pushTag", 2);
				intent.putExtra("pushMailTitle", pushMailTitle);
				sendBroadcast(intent);
			}			
		} else {
			// 发送邮件广播
			String pushMailTitle = mailTitle;
			Intent intent = new Intent("receivePushMail");
			intent.putExtra("pushTag", 1);
			intent.putExtra("pushMailTitle", pushMailTitle);
			sendBroadcast(intent);
		}			
	}
	
	/**
	* 处理推送信息
	* @param obj 推送信息
	*/
	public void notifyPushMessage(AlertMessage obj) {		
		if(obj == null){
			Logger.warn(TAG, "doPushMsgUpdate--->obj==null");
			return;
		}
		
		String pushMailTitle = obj.title;
		// Messages follow the same pattern as mail, using pushTag 2 and tokTag 1 so the
		// notification extras differ from mail's.
		showNotification("提醒", pushMailTitle, 2, 1);
		if (!isAppInForeground()) {
			showAlertDialog("提醒", pushMailTitle, 2);

			boolean flag = isPackageInTasks(context.getPackageName());
			if (flag) {
				Intent intent = new Intent("receivePushMsg");
				intent.putExtra("pushMsgTag", 2);
				intent.putExtra("pushMsgTitle", pushMailTitle);
				sendBroadcast(intent);
			}
		} else {
			// 发送信息广播
			Intent intent = new Intent("receivePushMsg");
			intent.putExtra("pushMsgTag", 1);
			intent.putExtra("pushMsgTitle", pushMailTitle);
			sendBroadcast(intent);
		}
	}
	
	/**
	 * 注册用户状态改变的广播接收者
	 */
	public void registerUserChangeReceiver() {
		// The receiver is kept in a field so uninitialize can unregister it and clear it.
		IntentFilter filter = new IntentFilter("obnonia.qlmobile.userChanged");
		userChangeReceiver = new UserChangedReceiver(this);
		registerReceiver(userChangeReceiver, filter);
	}
	
	/**
	* 获取配置的地址列
	* @param context 上下文
	* @param tag 配置项
	* @param configName 配置文件名
	* @return 地址列表
	*/
	public ArrayList getAddressList(Context context, String tag,
			String configName) {
		// "a,b,c" becomes three entries; a missing or empty value returns an empty list rather
		// than null.
		PrefStore config = new PrefStore(context, configName);
		String address = config.getString(tag);
		ArrayList addressList = new ArrayList();
		if (address != null && address.length() > 0) {
			Logger.debug(TAG, "getAddress=========== pushServerList ============"+ address);
			String[] addresss = address.split(",");
			for (String addr : addresss) {
				addressList.add(addr);
			}
		}

		return addressList;
	}
	
	/**
	* 获取保存的信息
	*/
	public void loadConfig(Context context){
		// 获取保存的信息
		PrefStore config = new PrefStore(context, "push");
		// Keys are read from the "push" preferences, with integer fields defaulting to 0.
		userName = config.getString("mUser");
		password = config.getString("mPassWord");	
		
		loginInfo.qsdm4x = config.getInt("mQSDM_4X", 0);
		loginInfo.yybdm = config.getInt("mYYBDM", 0);
		loginInfo.system = config.getInt("mSystem", 0);
		loginInfo.product = config.getInt("mProduct", 0);
		loginInfo.version = config.getString("mVerison");
		loginInfo.deviceToken = config.getString("mDeviceToken");
	}
	
	/**
	 * 注册强制停止服务的广播接收者
	 */
	public void registerForcedStopReceiver() {
		IntentFilter filter = new IntentFilter("numberServiceForcedStop");
		// Any earlier receiver is unregistered first, so repeated calls do not leave duplicate
		// registrations.
		if (forcedStopReceiver != null) {
			unregisterReceiver(forcedStopReceiver);
		}
		forcedStopReceiver = new StopServiceReceiver(this);
		registerReceiver(forcedStopReceiver, filter);
	}
	
	/**
	* 打印数据包字段
	*/
	private void printPacketFields(QueryResult result2){
		if (result2 != null) {
			Logger.info(TAG, "print_MDBF--->num = " + result2.getRowCount());

			for(int pos = 0; pos < result2.getRowCount(); pos ++){
				result2.moveTo(pos);
				
				String strRecvS = new String();
				// For debugging, each row is logged as its field values, read by field id and
				// joined with ", ".
				for (int s = 0; s < result2.getFieldCount(); s++) {
					strRecvS += result2.getString(result2.getFieldId(s))+ ", ";
				}
				Logger.debug(TAG, strRecvS);
			}
		}
	}

}
