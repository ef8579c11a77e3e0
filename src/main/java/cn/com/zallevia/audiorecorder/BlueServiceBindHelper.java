/*
 * Manages an Android BluetoothService for a Context: startService and stopSerVice start and stop
 * it, while bindFhrService and unbindFhrDervice bind and release it through one shared
 * ServiceConnection. On connection the bound instance is stored in mBluetoothService, reported to
 * the BlueServiceChange listener and given the callback from the constructor. On disconnection it
 * is cleared and the listener gets null. checkNameSeries compares a scanned name with the stored
 * device name by name family.
 */
package cn.com.zallevia.audiorecorder;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.com.daltalix.angeldoctor.hosptial.tools.L;

import com.daltalix.coreservice.BlueServiceCallBack;
import com.daltalix.coreservice.BluetoothService;

public class BlueServiceBindHelper {
    public static final String FILTER_NAME = "JPD";
    public static final String LKN_NEW_FILTER_NAME = "JPD300A";
    private Context mContext;
    private BlueServiceCallBack mCallBack;
    public BluetoothService mBluetoothService;
    public boolean serveiceBindFlag = false;
    private String blueDeviceName;
    private Intent wireIntent;

    public BlueServiceBindHelper(Context mContext, BlueServiceCallBack mCallBack, BlueServiceChange blueServiceChange) {
        super();
        this.mContext = mContext;
        this.mCallBack = mCallBack;
        this.blueServiceChange = blueServiceChange;
    }

    public void setBlueDeviceName(String blueDeviceName) {
        this.blueDeviceName = blueDeviceName;
    }

    /**
     * wireIntent is kept here so stopSerVice can stop the same service; it stays null until this
     * runs.
     */
    public void startService() {
        wireIntent = new Intent(mContext, BluetoothService.class);
        mContext.startService(wireIntent);
    }
    public void stopSerVice(){
        mContext.stopService(wireIntent);
    }

    /**
     * Returns true for equal names, or when both names give the same checkIsAngelNewDevice result.
     * For example, "JPD100" and "JPD200" both give true, so they match. If either name is null,
     * the result is false.
     */
    public boolean checkNameSeries(String blName) {
        boolean flag = false;
        if (blueDeviceName != null && blName != null) {
            if (blueDeviceName.equals(blName)) {
                flag = true;
            } else if (checkIsAngelNewDevice(blueDeviceName)) {
                if (checkIsAngelNewDevice(blName)) {
                    flag = true;
                } else {
                    flag = false;
                }
            } else {
                if (!checkIsAngelNewDevice(blName)) {
                    flag = true;
                } else {
                    flag = false;
                }
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     *
     * 判断是安琪儿的那个系列
     */
    public static boolean checkIsAngelNewDevice(String blName) {
        // blName must be non-null; checkNameSeries checks for null before calling. True only for
        // names starting with "JPD" but not "JPD300A", so "JPD300A1" gives false.
        boolean flag = false;
        if (blName.startsWith(FILTER_NAME)) {
            if (blName.startsWith(LKN_NEW_FILTER_NAME)) {
                flag = false;
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Shared by bindFhrService and unbindFhrDervice, because unbindService must get the same
     * connection object that was bound.
     */
    private ServiceConnection mSCon = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            L.d("得到服务 --->" + service);
            mBluetoothService = ((BluetoothService.BluetoothBinder) service).getService();
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, true);
            }
            // The listener is told before the callback is attached, so during onServiceChange the
            // service has not yet been given mCallBack.
            mBluetoothService.setCallback(mCallBack);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mBluetoothService = null;
            if (blueServiceChange != null) {
                blueServiceChange.onServiceChange(mBluetoothService, false);
            }
        }
    };

    public void bindFhrService() {
        L.d("开始绑定服务。。。");
        Intent mIntent = new Intent(mContext, BluetoothService.class);
        mContext.bindService(mIntent, mSCon, Context.BIND_AUTO_CREATE);
        // The flag is set as soon as the bind is requested, before onServiceConnected runs, so
        // mBluetoothService may still be null while it is true.
        serveiceBindFlag = true;
    }

    public void unbindFhrDervice() {
        // The guard keeps unbindService from running on a connection that is not bound, which
        // Android rejects with an IllegalArgumentException.
        if (serveiceBindFlag) {
            L.d("解除绑定服务。。。");
            mContext.unbindService(mSCon);
            mBluetoothService = null;
            serveiceBindFlag = false;
        }
    }

    private BlueServiceChange blueServiceChange;

    public interface BlueServiceChange {
        public void onServiceChange(BluetoothService mBluetoothService, boolean flag);
    }
}
