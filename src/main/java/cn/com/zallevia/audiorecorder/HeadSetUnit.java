/*
 * Registers one BroadcastReceiver on the given context for wired-headset plug broadcasts and
 * Bluetooth headset connection-state broadcasts, and turns them into calls on a single listener.
 * The registered flag guards register() and unregister(), so repeated calls neither register the
 * receiver twice nor unregister one that was never registered. The receiver reads the listener
 * only when a broadcast arrives, so it can be set before or after register(). Broadcasts that come
 * in while it is null are dropped.
 */
package cn.com.zallevia.audiorecorder;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the wired headset jack and Bluetooth headsets while registered: plugging a wired headset
 * in gives headsetIsIn(true), unplugging it headsetOut(), a Bluetooth headset disconnecting
 * blueHeadsetOut(). The plug state is sticky, so register() reports the current jack state.
 */
public class HeadSetUnit {

    private final Context context;
    private HeadsetListerner listener;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (listener == null) {
                return;
            }
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                // A state of 1 means plugged in. Any other value counts as unplugged, including
                // the default 0 used when the extra is missing.
                if (intent.getIntExtra("state", 0) == 1) {
                    listener.headsetIsIn(true);
                } else {
                    listener.headsetOut();
                }
            } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Only disconnection is reported, and connecting or in-between states are ignored.
                // A missing extra defaults to -1, which matches no profile state.
                if (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1) == BluetoothProfile.STATE_DISCONNECTED) {
                    listener.blueHeadsetOut();
                }
            }
        }
    };

    public HeadSetUnit(Context context) {
        this.context = context;
    }

    public void setHeadsetListerner(HeadsetListerner listener) {
        this.listener = listener;
    }

    public void register() {
        if (registered) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        // The flag is set only after registerReceiver returns, so if that call throws, the unit
        // stays unregistered.
        registered = true;
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    public interface HeadsetListerner {
        void headsetIsIn(boolean in);

        void headsetOut();

        void blueHeadsetOut();
    }
}
