/*
 * Checks the fetal monitor's Bluetooth link under Robolectric without any hardware. The service
 * callback and the bind listener both append to one shared list in the order they are called. The
 * final assertion therefore checks both which events arrive and their order: first the bind result
 * true, then the service's connect-failure status.
 */
package cn.com.daltalix.angeldoctor.hosptial;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import cn.com.zallevia.audiorecorder.BlueServiceBindHelper;

import com.daltalix.coreservice.BlueServiceCallBack;
import com.daltalix.coreservice.BluetoothService;
import com.daltalix.data.FHRInfo;
import com.daltalix.device.LKNDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fetal monitor link: BlueServiceBindHelper binds BluetoothService, and with no Bluetooth
 * device here (the host's adapter is off) the service reports the failed connect through the
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class FhrDeviceJobTest {

    @Test
    public void boundServiceReportsConnectFailureWithoutDevice() {
        List<Object> reports = new ArrayList<>();
        BlueServiceCallBack callBack = new BlueServiceCallBack() {
            @Override
            public void dispInfor(FHRInfo info) {
                reports.add(info);
            }

            @Override
            public void dispServiceStatus(int status) {
                reports.add(status);
            }
        };
        BlueServiceBindHelper helper = new BlueServiceBindHelper(RuntimeEnvironment.getApplication(), callBack,
                (service, connected) -> reports.add(connected));
        helper.bindFhrService();
        // Runs the queued main-looper work so the binding completes and mBluetoothService is set
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        BluetoothService service = helper.mBluetoothService;
        service.setDeviceConfig(new LKNDevice());
        // The default adapter returns a device object for any valid address, even though no device
        // with that address exists.
        service.setBluetoothDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        service.start();
        // Lets the service's failure report reach the callback before the list is compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(true, BluetoothService.BLUETOOTH_CONNECTED_FAIL), reports);
    }
}
