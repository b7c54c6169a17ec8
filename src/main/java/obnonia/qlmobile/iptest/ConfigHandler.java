/*
 * Handles the finish message that IpConnectTest posts with what 300 and the tested list's type in
 * arg1. It saves that list's results through ServerConfig, then notifies the listener if one is
 * set.
 */
package obnonia.qlmobile.iptest;

import android.os.Handler;
import android.os.Message;

class ConfigHandler extends Handler{
	final ServerConfig config;

	ConfigHandler(ServerConfig config){
		this.config = config;
	}

	@Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
        case 300:
                config.saveTestResults(msg.arg1);
                if(config.listener != null){
                	config.listener.onTestFinished(msg.arg1);
                }
                break;
        default:
        		break;
        }
        super.handleMessage(msg);
    }
}
