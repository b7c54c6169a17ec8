/*
 * On each broadcast, loads a stored user name and password from the encrypted profile.txt in the
 * app's data directory and a comma-separated push server list from the "push" preference store,
 * then starts MailService with both. The service start needs a non-empty user name and no matching
 * entry among running services. loadProfile must run before the checks in onReceive since it
 * resets and then sets the userName and password fields.
 */
package obnonia.qlmobile.net;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

import obnonia.qlmobile.crypto.PacketCodec;
import obnonia.qlmobile.tools.Logger;
import obnonia.qlmobile.tools.PrefStore;

public class BootBroadcastReceiver extends BroadcastReceiver {

	/**
	 * Replaced on each broadcast by loadPushAddresses; never null after onReceive's second step.
	 */
	private ArrayList pushServerList;
	private String userName="";
	private String password="";

	@Override
	public void onReceive(android.content.Context context, Intent intent) {
		
		loadProfile(context);
		 pushServerList  = loadPushAddresses(context,"pushAddress","push");
		// Logged before the user name check, so it appears even when the service is not started.
		Logger.debug("deviceToken","start mailService"+pushServerList.toString());
		if(null!=userName&&userName.length()>0)
		{
			Logger.debug("deviceToken","start mailService"+pushServerList.toString()+":"+userName);
			// Starting is skipped when the service already shows up as running, so repeated
			// broadcasts don't restart it.
			if(!isServiceRunning(context,"obnonia.qlmobile.net.MailService"))
			{
				Intent newIntent =  new  Intent() ;
				newIntent.putExtra("mUser",  userName);
				newIntent.putExtra("mPassWord", password);
				newIntent.putStringArrayListExtra("pushServerList", pushServerList);
				// Unlike the alarm path, this intent also carries an action string; setClass still
				// targets MailService directly.
				newIntent.setAction("com.cn.qinglong.qlmobile.datong.mailService");
				newIntent.setClass(context, MailService.class);
				context.startService(newIntent);
			}
			

		}
		
	}
	
    public static boolean isServiceRunning(Context context,String className) {  
        boolean isRunning = false;  
        ActivityManager activityManager = (ActivityManager)  
                context.getSystemService(Context.ACTIVITY_SERVICE);  
        // The query is capped at 30 entries; a running service beyond them yields false.
        List serviceList = activityManager.getRunningServices(30);  
   
        if(!(serviceList.size()>0)) {  
            return false;  
        }  
        for(int i=0; i<serviceList.size(); i++){
            // Matching requires both the class name and a fixed package name.
            if (((ActivityManager.RunningServiceInfo)serviceList.get(i)).service.getClassName().toString().equals(className)  
                    && ((ActivityManager.RunningServiceInfo)serviceList.get(i)).service.getPackageName().toString().equals("obnonia.qlmobile.datong")) {  
                isRunning = true;  
                break;  
            }  
        }  
        return isRunning;  
    }
    
    // Profile layout: four ints (encrypted user name length, encrypted password length,
    // plain user name length, plain password length), then the encrypted user name and password.
    public void loadProfile(Context context) {
    	// Resetting here means a missing, empty or failed read leaves both fields empty.
    	userName = "";password="";
    	File file = null;
    	try {
    		file = new File(context.getApplicationInfo().dataDir, "profile.txt");
    		// Ensures the file exists so opening it does not throw; a fresh file has length 0 and
    		// parsing is skipped.
    		file.createNewFile();
    		FileInputStream inputStream = new FileInputStream(file);
    		int length = (int) file.length();
    		if (length > 0) {
    			byte[] cacheData = new byte[length];
    			inputStream.read(cacheData, 0, length);
    			
    			 // Header is four big ints at 0, 4, 8 and 12; encrypted data begins at 16, the
    			 // password following the user name's encrypted bytes.
    			 int userNameEncryptByteslen=ByteArrayUtils.readInt(cacheData,0);
    			 int passwordEncryptByteslen=ByteArrayUtils.readInt(cacheData,4);
    			 int userNamelen=ByteArrayUtils.readInt(cacheData,8);
    			 int passwordlen=ByteArrayUtils.readInt(cacheData,12);
    			 byte[] userNameData=new byte[userNameEncryptByteslen];
    			 ByteArrayUtils.copyBytes(cacheData, 16, userNameData, 0, userNameEncryptByteslen);
    			 userNameData=decrypt(userNameData);
    			 userName =  EncodingUtils.getString(userNameData, "UTF-8");
    			 // Trims the 40-byte decrypted text to the plain length stored in the header.
    			 userName=userName.substring(0, userNamelen);

    			 byte[] passwordData=new byte[passwordEncryptByteslen];
    			 ByteArrayUtils.copyBytes(cacheData, 16+userNameEncryptByteslen, passwordData, 0, passwordEncryptByteslen);
    			 passwordData=decrypt(passwordData);
    			 password=EncodingUtils.getString(passwordData, "UTF-8");
    			 password=password.substring(0, passwordlen);
    		}
    		inputStream.close();
    		
    	} catch (IOException e) {
    		// Only IOException is caught here; it is logged and the method returns normally.
    		Logger.debug("EEEEError", e.toString());
    	}
    }
    private byte[] decrypt(byte[] bySource)
    {
    	// Sources are padded with zeros into a 40-byte buffer, which is decrypted in place and
    	// returned whole.
    	byte[] byDecrypt=new byte[40];
    	System.arraycopy(bySource, 0, byDecrypt, 0, bySource.length);
    	PacketCodec.decrypt(byDecrypt, 0, byDecrypt.length, byDecrypt, 0, byDecrypt.length, PacketCodec.key);
    	return byDecrypt;
    }

    public ArrayList loadPushAddresses(Context context,String ensureDeviceToken,String prefName)
    {
    	PrefStore store = new PrefStore(context,prefName);
    	String token = store.getString(ensureDeviceToken);
    	ArrayList tempList = new ArrayList();
    	// A null or empty preference yields an empty list; otherwise each comma-separated piece
    	// becomes one entry, e.g. "x,y" gives [x, y].
    	if(null!=token&&token.length()>0)
		{
			String[] tempDeviceTokens = token.split(",");
    	    for(String temp:tempDeviceTokens)
    	    {
    	    	tempList.add(temp);
    	    }
		}
    	return tempList;
    }

	
	
}
