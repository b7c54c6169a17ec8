/*
 * Drives the splash screen's startup flow from network messages. A connection result either sends
 * the quote login or shows a retry/exit dialog. A ready signal (10) leads to login directly or to
 * SMS verification. Replies to the update check and errors either go to the update dialog or open
 * the main screen. Only cases that end with break reach the base handler; the cases that return
 * skip it. isLoading links the steps: it is cleared before the quote login and set after the
 * update reply, so a later SMS success does not log in a second time.
 */
package obnonia.qlmobile.ui;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;

import obnonia.qlmobile.net.RequestSender;
import obnonia.qlmobile.tools.Logger;

class SplashHandler
    extends MessageHandler
{
  final SplashActivity activity ;

  SplashHandler( SplashActivity activity, BaseActivity parent )
  {
    super( parent ) ;
    this.activity = activity ;
  }

  @Override
  public void handleMessage( Message message )
  {
    switch ( message.what )
    {
      case -10001 :
      {
        // -10001 opens the main screen at once, with no checks.
        activity.progressBar.setVisibility( View.GONE ) ;
        activity.openMainScreen() ;
      }
      break ;

      case -100 :
      case -1 :
      case 106 :
      {
        // The quote login is sent only when quote server addresses exist and the main connection
        // is up. Its reply goes to activity.helper.
        if ( activity.app.quoteNetClient.getAddressCount() > 0 &&
               activity.app.mainNetClient.isConnected() )
        {
          /// 发送登录请求
          activity.progressBar.setVisibility( View.VISIBLE ) ;
          activity.app.isLoading = false ;
          activity.app.setMainHandler( activity.helper ) ;
          RequestSender.sendQuoteLogin(activity.app.quoteNetClient, activity.app.appInfo, activity.app.userAccount, activity.app.versionText,
                                        activity.app.userName, "phone=" + activity.app.getPhoneNumber(), 0, "0") ;

        }
        else
        {
          // Otherwise the session strings are cleared and any earlier relogin dialog is dropped,
          // so only one is ever shown.
          activity.app.deviceKey     = "" ;
          activity.app.userAccount = "" ;
          activity.app.versionText = "" ;
          activity.progressBar.setVisibility( View.GONE ) ;
          if ( activity.reloginDialog != null )
          {
            activity.reloginDialog.dismiss() ;
            activity.reloginDialog.cancel() ;
            activity.reloginDialog = null ;
          }
          // Building or showing the dialog can throw, for example if the activity is already
          // closing. The exception is printed and the splash stays without a dialog.
          try
          {
            activity.reloginDialog = new AlertDialog.Builder( activity.context )
                              .setTitle( "提示" ).setMessage( "网络连接异常，请检查网络是否开启，或退出重试！" )
                              .setCancelable(false)
                              .setPositiveButton( "重试", new RetryConnectClickListener( this ) )
                              .setNegativeButton( "退出", new ExitAppClickListener( this ) )
                              .create() ;
            activity.reloginDialog.show() ;
          }
          catch ( Exception e )
          {
            e.printStackTrace() ;
          }
        }
      }
      return ;

      case 10 :
      {
        // Login goes ahead directly when smsQualify is 0 or this session has already passed SMS
        // verification.
        if ( activity.app.smsQualify == 0  || activity.smsVerified)
        {
          /// 直接进入
          activity.login() ;
        }
        else
        {
          // getSmsValue loads the saved phone and password. Verification is requested only when
          // both are non-empty; otherwise the user is sent to the SMS screen to enter them.
          activity.getSmsValue() ;
          if ( activity.phone != null && activity.phone.length() > 0 &&
               activity.password != null && activity.password.length() > 0 )
          {
            activity.requestSmsVerify( activity.phone, activity.password ) ;
          }
          else
          {
            /// 转入登录界面
            activity.changeToTradeSms() ;
          }
        }
      }
      break ;

      case 100 :
      {
        // arg1 20 means SMS verification succeeded. The result is saved, and login starts only if
        // the update reply has not yet set isLoading.
        if ( message.arg1 == 20 )
        {
          activity.smsVerified = true ;
          activity.saveSmsValue();

          if ( !activity.app.isLoading )
          {
            activity.login() ;
          }
          return ;
        }
        // Only arg1 0 and 7 are treated as an update-check reply; any other value is logged and
        // ignored.
        if ( message.arg1 != 0 && message.arg1 != 7 )
        {
          Logger.warn( SplashActivity.TAG, "1 MSG_UPDATE_DATA msg!=0    msg.arg1 = "+message.arg1 ) ;
          return ;
        }
        /// 保存更新通知
        activity.notice = (String)message.obj ;

        // A non-empty tradeUser shows a non-cancelable update dialog whose text is tradeToken; an
        // empty one goes straight to the main screen.
        if ( activity.app.tradeUser.length() > 0 )
        {
          // The update dialog is built once and reused on later messages.
          if ( activity.dialog == null )
          activity.dialog = new AlertDialog.Builder( activity.context )
			       			.setTitle( "版本更新提示" )
			       			.setMessage( activity.app.tradeToken )
			       			.setCancelable( false )
			       			.setPositiveButton( "确定", new UpdateConfirmClickListener( this ) )
			       			.setNegativeButton( "取消", new SkipUpdateClickListener( this ) )
			       			.create() ;
          /// 弹出窗口
          activity.dialog.show() ;
        }
        else
        {
          activity.progressBar.setVisibility( View.GONE ) ;
          activity.openMainScreen() ;
        }
        activity.app.isLoading = true ;
      }
      return ;

      case 102 :
      {
        // arg1 20 resets verification and returns to the SMS screen; other errors open the main
        // screen, which shows the error.
        if ( message.arg1 == 20 )
        {
          activity.smsVerified = false ;
          String error = (String)message.obj ;
          Logger.warn( SplashActivity.TAG, "MSG_RET_ERROR" ) ;
          activity.changeToTradeSms() ;
        }
        else
        {
          activity.progressBar.setVisibility( View.GONE ) ;
          activity.errMsg = (String)message.obj ;
          activity.openMainScreen() ;
        }
      }
      return ;

      default :
      break ;
    }
    // Reached only from cases -10001 and 10 and from unmatched message codes.
    super.handleMessage( message ) ;
  }
}
