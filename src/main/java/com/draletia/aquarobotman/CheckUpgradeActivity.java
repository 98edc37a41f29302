/*
 * Shows three status lights, for the phone's Wi-Fi, the base station and the host battery, and
 * enables the start-check button only while all three checks last succeeded. Each onResume
 * schedules four SimpleTimerTasks through SimpleTimerTaskHandler. Each tick starts a new thread
 * that runs its check, stores the result in openWifi, flagWifi or flagBattery, and posts the
 * matching background change to the UI thread. The button task reads those three flags to set the
 * button's state. onPause removes all scheduled tasks and interrupts battery checks still waiting,
 * and the next resume schedules new ones.
 */
package com.draletia.aquarobotman;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.BaseActivity;
import com.vondear.rxtools.RxNetTool;

import library.SimpleTimerTask;
import library.SimpleTimerTaskHandler;

import me.jessyan.autosize.internal.CustomAdapt;

public class CheckUpgradeActivity extends BaseActivity implements CustomAdapt {
    private TextView no_shengji_txt;
    private RelativeLayout phone_layout,station_base_layout,Loading_host_battery_layout;
    private Button start_check;

    /**
     * One field per task; each is filled from getInstance in onResume and used in onPause to
     * remove pending work.
     */
    private SimpleTimerTaskHandler handler;
    private SimpleTimerTaskHandler handlers;
    private SimpleTimerTaskHandler handlerb;
    private SimpleTimerTaskHandler handlerc;
    /**
     * Written by the Wi-Fi check thread and read by the button task thread, as flagWifi and
     * flagBattery are by their own checks; all three start false, so the button task keeps the
     * button disabled until each has succeeded once.
     */
    private boolean openWifi=false;
    private boolean flagWifi=false;
    private boolean flagBattery=false;
    /**
     * Holds every battery-check thread, so onPause can interrupt all of them with one call.
     */
    private final ThreadGroup batteryChecks = new ThreadGroup("batteryChecks");
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_check_upgrade;
    }

    @Override
    public void initView(Bundle savedInstanceState, View contentView) {

        findViewById(R.id.back_shengji_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone_layout=findViewById(R.id.phone_layout);
        station_base_layout=findViewById(R.id.station_base_layout);
        Loading_host_battery_layout=findViewById(R.id.Loading_host_battery_layout);
        no_shengji_txt=findViewById(R.id.no_shengji_txt);
        no_shengji_txt.getPaint().setAntiAlias(true);//抗锯齿
        // ORs in the underline flag so the paint keeps its existing flags, including the
        // anti-aliasing set just before.
        no_shengji_txt.getPaint().setFlags(no_shengji_txt.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        no_shengji_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CheckUpgradeActivity.this,ForcedUpgradeActivity.class));
            }
        });
        start_check=findViewById(R.id.start_check);
        // The button task disables this button unless all three checks last succeeded, so the
        // update screen opens only from that state.
        start_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CheckUpgradeActivity.this, UpdateActivity.class));
            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void onWidgetClick(View view) {

    }

    /**
     * Through the autosize CustomAdapt interface, these two overrides scale layouts from screen
     * width, treating the full width as 250 dp.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 250;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Tasks are created anew on every resume, because onPause removes them; the ids 9 to 12
        // and the constructor numbers are handed to SimpleTimerTaskHandler.
        SimpleTimerTask wifiTask = new SimpleTimerTask(1000) {
            @Override
            public void run() {
                // Each tick uses a new thread so the check runs off the UI thread; only the
                // background change goes back through runOnUiThread.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // 判断wifi连接
                        if (RxNetTool.isWifi(CheckUpgradeActivity.this)){
                            // wifi灯亮
                            openWifi=true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    phone_layout.setBackgroundResource(R.drawable.phone_lights_up);
                                }
                            });

                        }else{
                            // wifi灯灭
                            openWifi=false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    phone_layout.setBackgroundResource(R.drawable.phone_bg);
                                }
                            });
                        }

                    }
                }.start();
            }
        };
        handler = SimpleTimerTaskHandler.getInstance();
        handler.sendTask(9, wifiTask);

        SimpleTimerTask stationTask = new SimpleTimerTask(300) {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        // 判断基站wifi连接
                        if (RxNetTool.pingWifi(null)){
                            // 基站灯亮
                            flagWifi=true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    station_base_layout.setBackgroundResource(R.drawable.base_station_lighting);
                                }
                            });

                        }else{
                            // 基站灯灭
                            flagWifi=false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    station_base_layout.setBackgroundResource(R.drawable.base_station_bg);
                                }
                            });
                        }

                    }
                }.start();
            }
        };
        handlers = SimpleTimerTaskHandler.getInstance();
        handlers.sendTask(10, stationTask);

        SimpleTimerTask batteryTask = new SimpleTimerTask(300) {
            @Override
            public void run() {
                // Named and placed in batteryChecks so that the interrupt in onPause reaches it.
                new Thread(batteryChecks, "batteryCheck") {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            // Each battery check waits 15000 ms before pinging; an interrupt
                            // during this wait ends the thread without touching flagBattery or the
                            // light.
                            Thread.sleep(15000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // onPause ends the checks still waiting
                            return;
                        }
                        // 判断电池连接
                        if (RxNetTool.pingBattery(null)){
                            flagBattery =true;
                            // 电池灯亮
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Loading_host_battery_layout.setBackgroundResource(R.drawable.battery_lit);
                                }
                            });

                        }else{
                            // 电池灯灭
                            flagBattery =false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    Loading_host_battery_layout.setBackgroundResource(R.drawable.host_battery_bg);
                                }
                            });
                        }

                    }
                }.start();
            }
        };
        handlerb = SimpleTimerTaskHandler.getInstance();
        // Unlike the other three tasks, this one is sent through sendTaskDelayed, with 10000
        // passed as the extra argument.
        handlerb.sendTaskDelayed(11, batteryTask,10000);

        SimpleTimerTask buttonTask = new SimpleTimerTask(300) {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        // 判断连接
                        if (openWifi && flagWifi && flagBattery){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    start_check.setBackgroundResource(R.drawable.shengji_unpre);
                                    start_check.setEnabled(true);

                                }
                            });
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    start_check.setBackgroundResource(R.drawable.shengji_pre);
                                    start_check.setEnabled(false);

                                }
                            });
                        }

                    }
                }.start();
            }
        };
        handlerc = SimpleTimerTaskHandler.getInstance();
        handlerc.sendTask(12, buttonTask);
    }

    /**
     * 结束生命周期中移除循环任务
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Each field is null until onResume has assigned it, so every removal is guarded.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlers != null) {
            handlers.removeCallbacksAndMessages(null);
        }

        if (handlerb != null) {
            handlerb.removeCallbacksAndMessages(null);
        }
        if (handlerc != null) {
            handlerc.removeCallbacksAndMessages(null);
        }
        // Only battery threads belong to this group; the Wi-Fi, station and button threads are not
        // interrupted and run their single check to the end.
        batteryChecks.interrupt();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
