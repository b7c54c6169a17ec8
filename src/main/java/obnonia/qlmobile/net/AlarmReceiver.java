/*
 * On each broadcast, reads a saved user name and password from profile.txt in the app's data
 * directory and a comma-separated list of push server addresses from a preference store, then
 * starts MailService with them as extras. The service is started only when a non-empty user name
 * was loaded and no matching service shows up among the running services. onReceive calls
 * loadProfile first because that method resets and then fills the userName and password fields
 * read afterwards.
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

public  class AlarmReceiver extends BroadcastReceiver {

	/**
	 * Filled by loadProfile; an empty user name means no profile was read, and the service is then
	 * not started.
	 */
	private String userName = "";
	private String password  = "";
	
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	loadProfile(context);
	    	Logger.debug("deviceToken","start mailServiceTag:"+userName);
	    	// Reads the key "pushAddress" from the store named "push"; gives an empty list when
	    	// nothing is stored.
	    	ArrayList addressList = loadPushAddresses(context,"pushAddress","push");
	    	// The nested ifs require both a loaded user name and no running match before starting
	    	// the service.
	    	if(userName!=null&&userName.length()>0)
	    	if(!isServiceRunning(context,"obnonia.qlmobile.net.MailService"))
			{
	    		Logger.debug("deviceToken","start mailService");
				Intent newIntent =  new  Intent() ;
				newIntent.putStringArrayListExtra("pushServerList", addressList);
				newIntent.putExtra("mUser", userName);
				newIntent.putExtra("mPassWord", password);

				newIntent.setClass(context, MailService. class );
				context.startService(newIntent);
			}

	    	// Logged on every broadcast, whether or not the service was started.
	    	Logger.debug("alarm","look service");
	    	
	    }
	    
        public static boolean isServiceRunning(Context context,String className) {  
            boolean isRunning = false;  
            ActivityManager activityManager = (ActivityManager)  
                    context.getSystemService(Context.ACTIVITY_SERVICE);  
            // At most 30 running services are returned, so a match beyond those 30 is reported as
            // not running.
            List serviceList = activityManager.getRunningServices(30);  
       
            if(!(serviceList.size()>0)) {  
                return false;  
            }  
            for(int i=0; i<serviceList.size(); i++){
                // Both the class name and a fixed package name must match, so the same class under
                // another package does not count.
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
		    	// Cleared first so that an empty or unreadable file leaves both fields empty
		    	// rather than keeping earlier values.
		    	userName = "";password="";
		    	File file = null;
		    	try {
		    		file = new File(context.getApplicationInfo().dataDir, "profile.txt");
		    		// Creating the file if absent keeps FileInputStream from failing on first run;
		    		// a new file has length 0 and skips parsing.
		    		file.createNewFile();
		    		FileInputStream inputStream = new FileInputStream(file);
		    		int length = (int) file.length();
		    		if (length > 0) {
		    			byte[] cacheData = new byte[length];
		    			inputStream.read(cacheData, 0, length);
		    			
		    			 // Offsets follow the header: the encrypted user name starts at byte 16,
		    			 // and the password right after it, e.g. an 8-byte encrypted name puts the
		    			 // password at 16+8=24.
		    			 int userNameEncryptByteslen=ByteArrayUtils.readInt(cacheData,0);
		    			 int passwordEncryptByteslen=ByteArrayUtils.readInt(cacheData,4);
		    			 int userNamelen=ByteArrayUtils.readInt(cacheData,8);
		    			 int passwordlen=ByteArrayUtils.readInt(cacheData,12);
		    			 byte[] userNameData=new byte[userNameEncryptByteslen];
		    			 ByteArrayUtils.copyBytes(cacheData, 16, userNameData, 0, userNameEncryptByteslen);
		    			 // decrypt returns 40 bytes, so the decoded string can carry trailing
		    			 // characters that the substring to the stored plain length drops.
		    			 userNameData=decrypt(userNameData);
		    			 userName =  EncodingUtils.getString(userNameData, "UTF-8");
		    			 userName=userName.substring(0, userNamelen);

		    			 byte[] passwordData=new byte[passwordEncryptByteslen];
		    			 ByteArrayUtils.copyBytes(cacheData, 16+userNameEncryptByteslen, passwordData, 0, passwordEncryptByteslen);
		    			 passwordData=decrypt(passwordData);
		    			 password=EncodingUtils.getString(passwordData, "UTF-8");
		    			 password=password.substring(0, passwordlen);
		    		}
		    		inputStream.close();
		    		
		    	} catch (IOException e) {
		    		// Only IOException is caught and logged; fields keep whatever was set before
		    		// the failure.
		    		Logger.debug("EEEEError", e.toString());
		    	}
	    }
	    private byte[] decrypt(byte[] bySource)
	    {
	    	// Fixed 40-byte buffer: the source is copied to its start, the rest stays zero, and
	    	// all 40 bytes are decrypted in place with PacketCodec.key.
	    	byte[] byDecrypt=new byte[40];
	    	System.arraycopy(bySource, 0, byDecrypt, 0, bySource.length);
	    	PacketCodec.decrypt(byDecrypt, 0, byDecrypt.length, byDecrypt, 0, byDecrypt.length, PacketCodec.key);
	    	return byDecrypt;
	    }
	    /**
	     * ensureDeviceToken is the preference key; e.g. "a,b" gives [a, b], while null or "" gives
	     * an empty list.
	     */
	    public ArrayList loadPushAddresses(Context context,String ensureDeviceToken,String prefName)
	    {
	    	PrefStore pref = new PrefStore(context,prefName);
	    	String token = pref.getString(ensureDeviceToken);
	    	ArrayList tempList = new ArrayList();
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
