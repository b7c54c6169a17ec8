/*
 * Screen for user registration and password retrieval from a phone number: onCreate hides the add
 * and search buttons, shows a back button that closes the screen, attaches the register and
 * retrieve listeners, and creates the handler. onResume installs that handler as the application's
 * main handler, and isValidPhone checks the entered number and shows a toast when it fails.
 */
package obnonia.qlmobile.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import obnonia.qlmobile.app.QLMobile;
import obnonia.qlmobile.datong.R;
import obnonia.qlmobile.tools.ToastUtil;

/**
 * 用户注册和找回密码
 */
public class RetrievePasswordActivity extends BaseActivity {

    private TextView titleView;
    private Button registerButton;
    private Button passwordButton;


    String phone;

    EditText phoneInput;


    Context context4;
    QLMobile app2;

    /**
     * Starts as null in onCreate.
     */
    private ProgressDialog progressDialog4;
    
    Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.password);
        
        this.titleView = (TextView)this.findViewById(R.id.title);
        this.titleView.setText("用户注册/密码获取");
        app2=(QLMobile)this.getApplication();
        context4=this;
        progressDialog4=null;

        ((ImageButton)this.findViewById(R.id.add_btn)).setVisibility(View.INVISIBLE);
        ((Button)this.findViewById(R.id.search_btn)).setVisibility(View.INVISIBLE);
        
        final Button back = (Button)this.findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new CloseClickListener(this) );
        
       
        this.phoneInput = (EditText) findViewById(R.id.edit_phonenum);
        this.registerButton = (Button) findViewById(R.id.button_regist);
        this.registerButton.setOnClickListener(registerClickListener);
        this.passwordButton = (Button) findViewById(R.id.button_getpassword);
        this.passwordButton.setOnClickListener(passwordClickListener);
        this.handler = new PasswordHandler(this);

    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();

    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// Installed on each resume because other screens set their own main handler or clear it.
    	app2.setMainHandler(this.handler);
        }
    
    /**
     * Field initializers run before onCreate, so both listeners already exist when onCreate
     * attaches them.
     */
    private View.OnClickListener registerClickListener = new SubmitClickListener(this);

    private View.OnClickListener passwordClickListener = new RetrievePasswordClickListener(this);

    /**
     * Checks only the length: empty gives "手机号不能为空！", any length other than 11 gives "手机号错误！" (a
     * 10-character input fails), and digits are not checked.
     */
    final boolean isValidPhone(String phone) {
        boolean ret = true;
        if (phone.length() < 1) {
            ret = false;

            ToastUtil.show(context4, "手机号不能为空！");
        }
        else {
            if (phone.length() != 11){
            	ret = false;
                ToastUtil.show(context4, "手机号错误！");
            }
           }
        return ret;
    }
}
