/*
 * Validates a feedback message and email address, then posts them with device details as a form to
 * the support endpoint through OkHttp. The network callbacks run off the main thread, so they
 * report the outcome through a Handler, which updates the send button and shows a toast on the UI
 * thread. send relies on the views and handler set in onCreate. The button stays disabled while a
 * request is pending and is re-enabled only when it fails.
 */
package cn.obmelix.jzzh;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SupportActivity extends AppCompatActivity {

    public static final String TAG="SupportActivity";

    private Button button;
    private EditText etContent;
    private EditText etEmail;

    /**
     * Built in initHandler; message 101 means the server accepted the feedback, 102 means a
     * network failure or a reply not starting with "ok".
     */
    private Handler handler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        button = findViewById(R.id.btSend);
        etContent = findViewById(R.id.etContent);
        etEmail = findViewById(R.id.etMail);

        // Must run before any send, since the network callbacks post through this handler and
        // would hit a null field otherwise.
        initHandler();
    }

    /*
    发送
     */
    public void send(View view){
        String mailStr=etEmail.getText().toString();
        String contentStr=etContent.getText().toString();

        /*
        检查邮箱格式
         */
        try {
            String str="^[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
            Pattern p=Pattern.compile(str);
            Matcher m=p.matcher(mailStr);
            // Returns early with the error shown on the field, so the content check does not run
            // until the email is valid.
            if (!m.matches()){
                etEmail.requestFocus();
                etEmail.setError("邮件格式不正确.");
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        /*
            检查内容
         */
        if (contentStr.length()<5){
            etContent.requestFocus();
            etContent.setError("长度不能小于5.");
        }else if (contentStr.length()>200){
            etContent.requestFocus();
            etContent.setError("长度不能大于200.");
        }else{
            // Only content of 5 to 200 characters, inclusive, reaches here; disabling the button
            // stops repeated taps from sending again while the request is pending.
            button.setEnabled(false);
            button.setText("正在提交...");
            /*
                获取设备信息
             */
            String appName="任意进制转换";
            String appVer="";
            String pBrand=Build.BRAND;
            String pModel=Build.MODEL;
            String pVer=Build.VERSION.RELEASE;
            String pImei="";
            String pImsi="";
            String pNum="";
            try{
                pImei="";
                pImsi="";
                pNum="";
            }catch (Exception e){
                e.printStackTrace();
            }

            /*
                封装到支持表
             */
            Support support=new Support(appName,appVer,pBrand,pModel,pVer,pImei,pImsi,pNum,
                    etEmail.getText().toString(),etContent.getText().toString());

            /*
                提交到服务器
             */
            OkHttpClient mOkHttpClient = new OkHttpClient();
            // appVersion comes from Utils rather than the Support object, whose version is empty;
            // the IMEI, IMSI and number fields go out as empty strings.
            RequestBody formBody = new FormEncodingBuilder()
                    .add("appName",support.getAppName())
                    .add("appVersion", Utils.getAppVersion(getApplicationContext()))
                    .add("phoneBrand",support.getPhoneBrand())
                    .add("phoneModel",support.getPhoneModel())
                    .add("phoneVersion", support.getPhoneVersion())
                    .add("phoneImei",support.getPhoneImei())
                    .add("phoneImsi",support.getPhoneImsi())
                    .add("phoneNumber",support.getPhoneNumber())
                    .add("userMail",support.getUserMail())
                    .add("userContent",support.getUserContent())
                    .build();
            Request request = new Request.Builder()
                    .url(Urls.URL_SUPPORT)
                    .post(formBody)
                    .build();
            Call call = mOkHttpClient.newCall(request);
            // enqueue returns at once and the callbacks run on a worker thread, so they touch no
            // views and only post messages.
            call.enqueue(new Callback() {

                @Override
                public void onFailure(Request request, IOException e) {
                    handler.sendMessage(Message.obtain(handler,102,false));
                }

                @Override
                public void onResponse(Response response) throws IOException {
                    //这里是一个耗时的动作
                    if (response.body()
                            .string()
                            .startsWith("ok")){
                        // The whole body is read, and any reply beginning with "ok" counts as
                        // success, such as "ok" or "okay"; every other reply is treated as a
                        // failure.
                        handler.sendMessage(Message.obtain(handler,101,true));
                    }else {
                        handler.sendMessage(Message.obtain(handler,102,false));
                    }

                }
            });

        }
    }


    void initHandler(){
        handler=new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // On success the button is left disabled, so the same feedback cannot be
                // resubmitted from this screen.
                if(msg.what==101){
                    button.setText("提交成功！");
                    Toast.makeText(SupportActivity.this,"提交成功,感谢您的反馈^_^",Toast.LENGTH_LONG).show();

                }
                else if(msg.what==102){
                    button.setEnabled(true);
                    button.setText("提交");
                    Toast.makeText(SupportActivity.this,"网络超时，请重试",Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler also run its own handleMessage, which does
                // nothing by default.
                return false;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in onCreate arrives with this id and simply closes the screen.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


}
