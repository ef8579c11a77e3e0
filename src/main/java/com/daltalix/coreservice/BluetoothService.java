/*
 * Android bound service that links one chosen Bluetooth device to an AudioDecoder over an insecure
 * RFCOMM socket using the Serial Port Profile UUID. start() creates the socket and runs
 * ConnectThread, which on success posts MSG_CONNECT_FINISHED to the main-thread handler. The
 * handler reports the status and launches ReadThread, which feeds received bytes to the decoder.
 * The decoder's listener passes decoded readings to the callback and writes bytes given to
 * onAudio, writeCmd bytes included, to the socket's output stream. setBluetoothDevice must come
 * before start(), and the threads share the socket, reading and retryCount fields with the
 * service.
 */
package com.daltalix.coreservice;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.daltalix.audiodecoder.AudioDecoder;
import com.daltalix.audiodecoder.LevelListener;
import com.daltalix.audiodecoder.ResultListener;
import com.daltalix.data.FHRInfo;
import com.daltalix.device.DeviceConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

@SuppressLint("NewApi")
public class BluetoothService extends Service {
    public static final int BLUETOOTH_CONNECTING = 0;
    public static final int BLUETOOTH_CONNECTED = 1;
    public static final int BLUETOOTH_DATA_OK = 2;
    public static final int RECORDING_START = 3;
    public static final int RECORDING_END = 4;
    public static final int MSG_CONNECT_FINISHED = 10;
    public static final int BLUETOOTH_CONNECTED_FAIL = -1;
    public static final int BLUETOOTH_DATA_FAIL = -2;
    public final static int BLUETOOTH_CONNECT_RETRY = 5;
    private File wavFile = null;
    BlueServiceCallBack callback = null;
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    BluetoothSocket socket = null;
    OutputStream outputStream = null;
    boolean recording = false;    // 是否正在录音
    public AudioDecoder mZjDecoder = null;
    /**
     * Kept so writeCmd can send bytes through the same onAudio path the decoder uses.
     */
    ResultListener decoderListener = null;

    public BluetoothBinder mBinder = new BluetoothBinder();

    public class BluetoothBinder extends Binder {
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    BluetoothDevice device;
    BluetoothSocket connectSocket = null;
    ConnectThread connectThread = null;
    /**
     * Loop condition for ReadThread; cleared by cancel(), rest() and the third read failure.
     */
    boolean reading = false;
    ReadThread readThread = null;
    /**
     * Failure counter shared by every ReadThread and kept between runs; it goes back to 0 only on
     * reaching 3.
     */
    int retryCount;
    public static final UUID MY_UUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    public BluetoothService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        // The decoder is created and opened once per service lifetime and started later by
        // start().
        mZjDecoder = new AudioDecoder();
        decoderListener = new ResultListener() {

            @Override
            public void onInfo(final FHRInfo info) {

                if (callback != null) {
                    callback.dispInfor(info);
                }
            }

            @Override
            public void onAudio(byte[] data) {
                // outputStream is set only after ConnectThread connects, so data passed in before
                // that is dropped; write errors are printed and ignored.
                if (outputStream != null) {
                    try {
                        outputStream.write(data);
                        outputStream.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        mZjDecoder.setResultListener(decoderListener);
        mZjDecoder.open();
        // Created on onCreate's thread with no explicit Looper, so messages posted by the worker
        // threads are handled on the main thread.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // With no callback set, every message is dropped, MSG_CONNECT_FINISHED included,
                // so no ReadThread is started.
                if (callback != null) {
                    switch (msg.what) {
                        case MSG_CONNECT_FINISHED:
                            if (callback != null) {
                                callback.dispServiceStatus(BLUETOOTH_CONNECTED);
                            }
                            if (readThread != null) {
                                readThread = null;
                            }
                            // Set before start() because ReadThread's loop checks it straight
                            // away.
                            reading = true;
                            readThread = new ReadThread();
                            readThread.start();

                            break;

                        default:
                            // Other codes, such as BLUETOOTH_DATA_OK, BLUETOOTH_DATA_FAIL or
                            // BLUETOOTH_CONNECTED_FAIL (-1), go to the callback unchanged.
                            callback.dispServiceStatus(msg.what);
                            break;
                    }
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean stopService(Intent intent) {
        return super.stopService(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // rest() closes the socket and ends the read loop; clearing handler afterwards makes the
        // threads skip their pending messages.
        rest();
        handler = null;
        mZjDecoder.release();
        mZjDecoder = null;
        mZjDecoder = null;
    }

    /**
     * @Callback 设置blue情报通知服务回调
     */
    public void setCallback(BlueServiceCallBack callback) {
        this.callback = callback;
    }

    /**
     * @BlueToothMethod 开始读取FHR运行服务
     */
    public void start() {
        // Starts the decoder only if it is not running, so repeated start() calls reuse it.
        if (!mZjDecoder.isRunning()
                ) {
            mZjDecoder.start();
        }
        // Closes a socket left from an earlier connection before a new one is created.
        if (socket != null) {
            try {
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }

        connectSocket = null;
        try {
            // device must have been set by setBluetoothDevice; a null device throws
            // NullPointerException here, and it is not caught.
            connectSocket = device
                    .createInsecureRfcommSocketToServiceRecord(MY_UUID);
        } catch (IOException e) {
            // On failure connectSocket stays null, so no ConnectThread runs.
            if (callback != null) {
                callback.dispServiceStatus(BLUETOOTH_CONNECTED_FAIL);
            }
        }

        if (connectSocket != null) {
            socket = connectSocket;// 选取管道
            bluetoothAdapter.cancelDiscovery();// 停止扫描设备

            // A previous ConnectThread is only dropped, not stopped; the new one picks up the
            // socket just stored.
            if (connectThread == null) {
                connectThread = new ConnectThread(device);
            } else {
                connectThread = null;
                connectThread = new ConnectThread(device);
            }

            connectThread.start();
        }

    }

    @SuppressLint("HandlerLeak")
    Handler handler;

    /**
     * @BlueToothMethod 断开FHR读取服务*
     */
    public void cancel() {
        // Differs from rest() only in also stopping the decoder; threads are dropped rather than
        // interrupted.
        reading = false;
        if (socket != null) {
            try {
                // Closing the socket makes a ReadThread blocked in read() throw IOException, so
                // its loop sees reading == false and ends.
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        connectThread = null;
        readThread = null;
        mZjDecoder.stop();
    }

    public void forceDisconnect() {

    }

    public void setOpRate(float rate) {
        mZjDecoder.setOpRate(rate);
    }

    /**
     * @设置是否静音
     */
    public void setSoundOn(boolean on) {
        if (mZjDecoder != null) {
            mZjDecoder.setPlaying(on);
        }
    }

    /**
     * @设置是否归零
     */
    public void tocoReset() {
        if (mZjDecoder != null) {
            mZjDecoder.sendTocoReset(true);
        }
    }

    class ConnectThread extends Thread {
        private BluetoothDevice device;
        private BluetoothSocket socket;

        public ConnectThread(BluetoothDevice device) {
            // Copies the service's current device and socket fields and does not read the
            // argument; later changes to the service's socket do not reach this thread.
            this.device = BluetoothService.this.device;
            this.socket = BluetoothService.this.socket;
        }

        public void run() {
            try {
                // Blocks until the link is made or fails.
                socket.connect();
                Handler handler = BluetoothService.this.handler;
                if (handler != null) {
                    // outputStream is assigned only after this message is posted; until then
                    // onAudio skips writes.
                    handler.sendEmptyMessage(MSG_CONNECT_FINISHED);
                }
                outputStream = socket.getOutputStream();
            } catch (IOException connectException) {
                Handler handler = BluetoothService.this.handler;
                if (handler != null) {
                    handler.sendEmptyMessage(BLUETOOTH_CONNECTED_FAIL);
                }
            }
        }
    }

    class ReadThread extends Thread {
        private InputStream inputStream = null;

        public void run() {

            try {
                // Uses the service's socket field as it is now, not ConnectThread's copy. If this
                // throws, inputStream stays null and the loop below is skipped.
                inputStream = socket.getInputStream();
                if (handler != null) {
                    handler.sendEmptyMessage(BLUETOOTH_DATA_OK);
                }

            } catch (Exception e) {
                // Failures here and in the loop below add to one count. For example, two earlier
                // read errors plus this one report BLUETOOTH_DATA_FAIL and stop reading.
                retryCount++;
                if (retryCount >= 3) {
                    if (handler != null) {
                        handler.sendEmptyMessage(BLUETOOTH_DATA_FAIL);
                    }
                    reading = false;
                    retryCount = 0;
                }
            }

            byte[] buffer = new byte[2048];
            int bytes;

            while (reading && inputStream != null) {
                try {
                    // read() blocks until data arrives. A result of -1 at end of stream is not
                    // above 0, so nothing is fed and the loop goes on while reading is true.
                    if ((bytes = inputStream.read(buffer)) > 0) {
                        if (mZjDecoder != null) {
                            mZjDecoder.feed(buffer, 0, bytes);
                        }
                    }
                    try {
                        // Pauses 30 ms after each read of up to 2048 bytes.
                        sleep(30);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                } catch (IOException e) {
                    // On the third IOException, earlier ones included, reading is cleared so the
                    // loop ends, and the counter starts again at 0.
                    retryCount++;
                    if (retryCount >= 3) {
                        if (handler != null) {
                            handler.sendEmptyMessage(BLUETOOTH_DATA_FAIL);
                        }
                        reading = false;
                        retryCount = 0;
                    }
                }
            }
        }

    }

    public void setLevelListener(LevelListener listener) {
        if (mZjDecoder != null) {
            mZjDecoder.setLevelListener(listener);
        }
    }

    public void setDeviceConfig(DeviceConfig devConf) {
        if (mZjDecoder != null) {
            mZjDecoder.setDeviceConfig(devConf);
        }
    }

    public void writeCmd(byte[] cmd) {
        // Sends cmd to the device through the listener's onAudio, which writes it to the socket's
        // output stream; before connecting, it is dropped.
        if (decoderListener != null) {
            decoderListener.onAudio(cmd);
        }
    }

    public static File getVoicePath() {
        // Builds a voice directory path under external storage, creating it and its parents if
        // missing.
        String mainPath = Environment.getExternalStorageDirectory()
                + File.separator + "jumper" + File.separator;

        String viocePath = mainPath + "voice";

        File voiceFile = new File(viocePath);
        if (!voiceFile.exists()) {
            voiceFile.mkdirs();
        }
        return voiceFile;
    }

    public boolean getReadingStatus() {
        return reading;
    }

    public boolean getRecordStatus() {
        return recording;
    }

    public void recordStart(String wavBaseName) {
        this.wavBaseName = wavBaseName;
        // The decoder gets the base name, and getWavFile() later adds .wav to the same name.
        mZjDecoder.startRecording(wavBaseName);
        recording = true;
        if (callback != null) {
            // Reported directly on the calling thread, not through handler.
            callback.dispServiceStatus(RECORDING_START);
        }
    }

    private String wavBaseName = null;

    public File getWavFile() {
        // Before any recordStart, wavBaseName is null and the name becomes null.wav.
        wavFile = new File(wavBaseName + ".wav");
        return wavFile;
    }

    public void recordFinished() {
        recording = false;
        mZjDecoder.stopRecording();
        if (callback != null) {
            callback.dispServiceStatus(RECORDING_END);
        }
    }

    public void setBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }

    /**
     * Closes the socket and ends the read loop but leaves the decoder running.
     */
    public void rest() {
        reading = false;
        if (socket != null) {
            try {
                socket.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        connectThread = null;
        readThread = null;
    }
}
