/*
 * Asks the user for an email address, registers it with the activation server, then polls that
 * server every five seconds until it reports the address as activated. When that happens, it opens
 * DetectionActivity and closes itself. The button handler posts the email to emailRegister. A
 * reply with code 1 or 2 sets flag, and only flag lets the polling runnable post to isRegister;
 * otherwise each tick just shows a reminder toast. Both paths share email, flag, the dialog and
 * the static handler. A code 3 on either path clears flag, removes the runnable and finishes.
 */
package com.draletia.aquarobotman;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.base.GlobalConstants;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.vondear.rxtools.RxNetTool;
import com.vondear.rxtools.RxRegTool;
import com.vondear.rxtools.view.RxToast;
import com.vondear.rxtools.view.RxToastCenter;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import view.RxDialogSure;

public class ActivationActivity extends Activity {
    /**
     * Created in onCreate only when the power service is available, so every later use checks for
     * null.
     */
    private PowerManager.WakeLock mWakeLock;
    private TextView textviewx;
    private EditText edit_mail;
    private Button action_btn;
    /**
     * Both the click handler and the polling runnable overwrite this with the trimmed field text
     * before each request, so polling checks whatever the field holds at that tick, not
     * necessarily the address that was registered.
     */
    @NonNull
    private String email="";
    /**
     * Created lazily by the response handlers and shown for codes 0, 1 and 2; the click path
     * replaces it on every such reply, while the polling path reuses an existing one.
     */
    private RxDialogSure rxDialogSure;
    /**
     * Set true only when emailRegister answers with code 1 or 2, and false again on code 3; while
     * false, the polling runnable sends nothing.
     */
    private  boolean flag=false;
    /**
     * Static, so one handler serves every instance of this activity; removeCallbacks is given the
     * instance's own runnable, so each instance cancels only its own posts.
     */
    @NonNull
    private static Handler handler = new Handler();
    @Override
    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_activation);
        //实例化电源管理器
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        //设置不休眠  创建唤醒锁
        if (pm != null) {

            // The plain tag string here is what the InvalidWakeLockTag suppression on onCreate
            // covers.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");                                                                    //设置不锁屏，不让其自动灭屏

        }
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null){
            //释放休眠锁
            mWakeLock.release();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With reference counting off, repeated resumes do not stack up holds, so the single
        // release in onPause frees the lock however many times acquire ran.
        if (mWakeLock != null){
            //唤醒锁不做引用计数
            mWakeLock.setReferenceCounted(false);
            //让它立刻接受请求
            mWakeLock.acquire();
        }
        // The first poll runs five seconds after resume; after that, the runnable keeps the chain
        // going by reposting itself.
        handler.postDelayed(runnable, 5000);//每五秒执行一次runnable.
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Removing the runnable stops all pending polls while the screen is hidden; the next
        // onResume starts the chain again.
        handler.removeCallbacks(runnable);//关闭定时器处理
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);//关闭定时器处理
    }
    //每五秒执行一次，去后台检验是否已激活
    @NonNull
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Reposting comes first, so the five-second chain keeps going even when the body below
            // throws, since the outer catch swallows every Exception.
            try {
                //要做的事情
                handler.postDelayed(this, 5000);
                //相应的http请求

                if (flag) {
                    // Read anew on each tick, so editing the field after registering changes which
                    // address is checked.
                    email = edit_mail.getText().toString().trim();
                    if ("".equals(email)) {
                        RxToast.error(getResources().getString(R.string.email_no_empty));
                    } else {
                        // Checks run in order: empty, email format, then network; each failure
                        // shows its own toast and sends no request, and the next tick tries again.
                        if (RxRegTool.isEmail(email)) {
                            if (RxNetTool.isNetworkAvailable(ActivationActivity.this)) {
                                //请求服务器
                                AsyncHttpClient client = new AsyncHttpClient();
                                // Same host as the registration request, but this is the status
                                // endpoint.
                                String url="http://" + GlobalConstants.ACTIVATION_IP + "/appServer/app/isRegister";
                                JSONObject jasonObject = new JSONObject();
                                try {
                                    // Putting a String under a fixed non-null key does not fail
                                    // here, so the catch only logs.
                                    jasonObject.put("email", email);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                ByteArrayEntity entity = null;
                                try {
                                    entity = new ByteArrayEntity(jasonObject.toString().getBytes("UTF-8"));
                                    entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }


                                // Allows up to 10 retries with a 60000 ms pause between them;
                                // setTimeout then sets the connect and response timeouts to 60000
                                // ms. Each tick builds a new client, so a slow or retried request
                                // can still be running when the next tick starts another.
                                client.setMaxRetriesAndTimeout(10, 60000);
                                client.setTimeout(60000);
                                client.post(ActivationActivity.this,  url,entity, "application/json", new AsyncHttpResponseHandler() {
                                    @Override
                                    public void
                                    onSuccess(int i, Header[] headers, @NonNull byte[]
                                            bytes) {
                                        Log.e("收到http成功长度",""+bytes.length);
                                        Log.e("收到http成功状态",""+i);
                                        // onSuccess also carries other 2xx statuses such as 204;
                                        // only exactly 200 is parsed, and anything else gets the
                                        // request_net_failed toast.
                                        if (i == 200) {
                                            // Decodes with the platform default charset, whereas
                                            // the request was sent as UTF-8.
                                            String string = new String(bytes);
                                            Log.e("收到http成功显示",string);
                                            JSONObject jsonObject=null;
                                            try {
                                                jsonObject = new JSONObject(string);
                                                // getBoolean and getString throw JSONException when
                                                // a key is missing or cannot be converted, which
                                                // ends in the parsing_error toast.
                                                boolean result=jsonObject.getBoolean("result");
                                                String code=jsonObject.getString("code");
                                                // The message value is discarded, but the call still
                                                // makes a reply without a message key fail as a
                                                // parse error.
                                                jsonObject.getString("message");

                                                // Every branch needs result to be true, so
                                                // {result:true, code:"3"} opens DetectionActivity
                                                // while {result:false, code:"3"} only shows
                                                // data_error. On code 3, clearing flag and removing
                                                // the runnable also cancel the repost this tick
                                                // already made at its start.
                                                if (result&&code.equals("1")){
                                                    //1为正在激活
                                                    if (rxDialogSure != null) {
                                                        rxDialogSure.show();

                                                    } else {
                                                        rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                        rxDialogSure.getContentView().setText(getResources().getString(R.string.activating));
                                                        rxDialogSure.show();
                                                    }
                                                    Log.e("正在激活","正在激活");
                                                }else if (result&&code.equals("2")){
                                                    //2为正在激活
                                                    if (rxDialogSure != null) {
                                                        rxDialogSure.show();

                                                    } else {
                                                        rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                        rxDialogSure.getContentView().setText(getResources().getString(R.string.activating));
                                                        rxDialogSure.show();
                                                    }
                                                    Log.e("正在激活","正在激活");
                                                }  else if (result&&code.equals("3")){
                                                    //3为已经激活
                                                    startActivity(new Intent(ActivationActivity.this,DetectionActivity.class));
                                                    //将flag变为false，使在该页面的时候不再发送请求
                                                    flag=false;
                                                    //消除定时器
                                                    handler.removeCallbacks(runnable);
                                                    //跳转界面之后finish该界面
                                                    finish();
                                                } else if (result&&code.equals("0")){
                                                    //0为未激活或者邮箱参数错误
                                                    if (rxDialogSure != null) {
                                                        // Resetting the text means a reused dialog that last
                                                        // said activating now shows the not-activated
                                                        // message.
                                                        rxDialogSure.getContentView().setText(getResources().getString(R.string.not_activated_or_parameter_error));
                                                        rxDialogSure.show();

                                                    } else {
                                                        rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                        rxDialogSure.getContentView().setText(getResources().getString(R.string.not_activated_or_parameter_error));
                                                        rxDialogSure.show();
                                                    }
                                                    Log.e("正在激活","没有激活或者邮箱参数不对");
                                                } else{
                                                    //data有问题
                                                    RxToastCenter.error(getResources().getString(R.string.data_error));
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                // The polling path uses RxToastCenter, while the
                                                // click path uses RxToast for the same messages.
                                                RxToastCenter.error(getResources().getString(R.string.parsing_error));
                                            }
                                        }else {
                                            RxToastCenter.error(getResources().getString(R.string.request_net_failed));
                                        }
                                    }
                                    @Override
                                    public void onFailure(int i, Header[] headers,
                                                          byte[] bytes, @NonNull Throwable throwable) {
                                        Log.e("收到http失败",""+throwable.getMessage());
                                        Log.e("收到http失败状态",""+i);
                                        // Called for network errors and for non-2xx statuses once
                                        // retries are used up; the chain is not stopped, so the
                                        // next tick asks again.
                                        RxToastCenter.error(getResources().getString(R.string.request_failed));
                                    }
                                });

                            } else {
                                RxToastCenter.error(getResources().getString(R.string.make_sure_network));
                            }
                        } else {
                            RxToastCenter.error(getResources().getString(R.string.email_right));
                        }
                    }
                }else {
                    // Shown on every tick until a registration reply sets flag, so before the
                    // button succeeds this toast appears every five seconds while the screen is
                    // visible.
                    RxToastCenter.error(getResources().getString(R.string.first_register_email));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Called once from onCreate after setContentView, which the findViewById calls need; it also
     * wires the button to the registration request.
     */
    private void initViews(){
        textviewx=findViewById(R.id.textviewx);
        textviewx.setText(getResources().getString(R.string.please_activate));
        edit_mail=findViewById(R.id.edit_mail);
        action_btn=findViewById(R.id.action_btn);
        action_btn.setText(getResources().getString(R.string.activate));
        action_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation mirrors the polling runnable: empty, email format, then network, each
                // failure shown with RxToast and no request sent.
                email=edit_mail.getText().toString().trim();
                if ("".equals(email)){
                    RxToast.error(getResources().getString(R.string.email_no_empty));
                }else {
                    if (RxRegTool.isEmail(email)){
                        if (RxNetTool.isNetworkAvailable(ActivationActivity.this)){
                            //请求服务器
                            AsyncHttpClient client = new AsyncHttpClient();
                            // The registration endpoint, whose reply decides whether polling
                            // starts.
                            String url="http://" + GlobalConstants.ACTIVATION_IP + "/appServer/app/emailRegister";
                            JSONObject jasonObject = new JSONObject();
                            try {
                                jasonObject.put("email", email);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ByteArrayEntity entity = null;
                            try {
                                entity = new ByteArrayEntity(jasonObject.toString().getBytes("UTF-8"));
                                entity.setContentType(new BasicHeader("Content-Type", "application/json"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }


                            // Same retry and timeout settings as the polling request.
                            client.setMaxRetriesAndTimeout(10, 60000);
                            client.setTimeout(60000);
                            client.post(ActivationActivity.this,  url,entity, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void
                                onSuccess(int i, Header[] headers, @NonNull byte[]
                                        bytes) {
                                    Log.e("收到http成功长度",""+bytes.length);
                                    Log.e("收到http成功状态",""+i);
                                    if (i == 200) {
                                        String string = new String(bytes);
                                        Log.e("收到http成功显示",string);
                                        JSONObject jsonObject=null;
                                        try {
                                            jsonObject = new JSONObject(string);
                                            boolean result=jsonObject.getBoolean("result");
                                            String code=jsonObject.getString("code");

                                            // Codes 1 and 2 both mean activation is pending. They
                                            // show a freshly created activating dialog, replacing
                                            // the reference to any earlier one, and set flag so
                                            // the runnable's next tick posts to isRegister.
                                            if (result&&code.equals("1")){

                                                //1为正在激活
                                                rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                rxDialogSure.getContentView().setText(getResources().getString(R.string.activating));
                                                rxDialogSure.show();
                                                Log.e("正在激活","正在激活");
                                                flag=true;
                                            }else if (result&&code.equals("2")){
                                                //2也算正在激活
                                                rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                rxDialogSure.getContentView().setText(getResources().getString(R.string.activating));
                                                rxDialogSure.show();
                                                Log.e("正在激活","正在激活");
                                                flag=true;
                                            }  else if (result&&code.equals("3")){
                                                //3为已经激活
                                                startActivity(new Intent(ActivationActivity.this,DetectionActivity.class));
                                                //将flag变为false，使在该页面的时候不再发送请求
                                                flag=false;
                                                handler.removeCallbacks(runnable);//消除定时器
                                                //跳转界面之后finish该界面
                                                finish();
                                            } else if (result&&code.equals("0")){
                                                //0为邮箱校验错误
                                                rxDialogSure = new RxDialogSure(ActivationActivity.this);
                                                // Here code 0 shows parameter_error rather than the
                                                // polling path's not-activated text, and flag keeps
                                                // its current value.
                                                rxDialogSure.getContentView().setText(getResources().getString(R.string.parameter_error));
                                                rxDialogSure.show();
                                                Log.e("邮箱参数错误","邮箱参数错误");
                                            } else{
                                                //data有问题或者其他有问题
                                                RxToast.error(getResources().getString(R.string.data_error));
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();

                                            RxToast.error(getResources().getString(R.string.parsing_error));
                                        }
                                    }else {
                                        RxToast.error(getResources().getString(R.string.request_net_failed));                                     }
                                }
                                @Override
                                public void onFailure(int i, Header[] headers,
                                                      byte[] bytes, @NonNull Throwable throwable) {
                                    Log.e("收到http失败",""+throwable.getMessage());
                                    Log.e("收到http失败状态",""+i);
                                    // A failed registration leaves flag unchanged, so polling
                                    // neither starts nor stops because of it.
                                    RxToast.error(getResources().getString(R.string.request_failed));
                                }
                            });

                        }else {
                            RxToast.error(getResources().getString(R.string.make_sure_network));
                        }
                    }else {
                        RxToast.error(getResources().getString(R.string.email_right));
                    }
                }
            }
        });
    }
}
