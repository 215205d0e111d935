/*
 * Keeps one connection at a time to a Bluetooth LE device and reports its state. startSearch scans
 * until a device's name equals a bluetooth_name in DEVICE_LIST or SCAN_TIME runs out; a match
 * stops the scan, records the item as target and opens a GATT connection. After it connects,
 * services are discovered, the item's characteristics are looked up by UUID, and notifications are
 * enabled on the read one. Only then does write send bytes. Results are posted, not set, because
 * the callbacks arrive on Bluetooth threads.
 */
package com.ixlevex.takemeapp.gl.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;

import com.ixlevex.takemeapp.gl.bean.common.BtMsgLocal;
import com.ixlevex.takemeapp.gl.bean.http.BtDeviceResp;
import com.ixlevex.takemeapp.gl.bus.LiveDataBus;
import com.ixlevex.util.AppUtil;
import com.ixlevex.util.HandlerUtil;
import com.ixlevex.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth (BLE) toy of a call. startSearch scans for a device named in DEVICE_LIST,
 * connects to it and finds its write channel (wchannel_android) and read channel
 * (rchannel_android); write sends command bytes to it. The outcome goes to "blue_operate_local":
 * 7 connected, 8 disconnected, 9 not found or not available.
 */
public class BTManager {

    /**
     * Id of the matched device; set on a match and cleared only by clean, not by a disconnect.
     */
    public static String Device_Id;
    /**
     * Must be filled before startSearch; an empty list ends the search at once with 9.
     */
    public static List<BtDeviceResp.BtItem> DEVICE_LIST = new ArrayList<>();

    /**
     * 10 seconds, in milliseconds.
     */
    private static final long SCAN_TIME = 10000;
    /**
     * The standard Client Characteristic Configuration descriptor, written to turn notifications
     * on.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BTManager INSTANCE = new BTManager();

    private BluetoothLeScanner scanner;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic writeChannel;
    private BtDeviceResp.BtItem target;
    /**
     * True only after services were found and the write channel was set; it separates a disconnect
     * after a session (8) from a failed attempt (9).
     */
    private boolean connected;

    public static BTManager getInstance() {
        return INSTANCE;
    }

    public void openBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        try {
            // enable only starts turning Bluetooth on; the adapter may not be on yet when this
            // returns.
            if (adapter != null && !adapter.isEnabled()) {
                adapter.enable();
            }
        } catch (SecurityException e) {
            LogUtil.e("BTManager enable " + e);
        }
    }

    public void startSearch() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Stops any earlier scan and its timeout, so only one scan runs at a time.
        stopScan();
        try {
            scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
            if (scanner == null || DEVICE_LIST == null || DEVICE_LIST.isEmpty()) {
                post(9);
                return;
            }
            scanner.startScan(scanCallback);
            // The timeout runs on the main looper and is removed by stopScan, which a match calls.
            HandlerUtil.postMainLooperDelay(scanTimeout, SCAN_TIME);
        } catch (SecurityException e) {
            scanner = null;
            post(9);
        }
    }

    public void write(byte[] data) {
        // Does nothing until service discovery has set the write channel.
        if (gatt == null || writeChannel == null || data == null) {
            return;
        }
        try {
            writeChannel.setValue(data);
            gatt.writeCharacteristic(writeChannel);
        } catch (SecurityException e) {
            LogUtil.e("BTManager write " + e);
        }
    }

    public void disConnectBluetooth() {
        stopScan();
        if (gatt != null) {
            try {
                // The result comes through onConnectionStateChange, which closes the GATT and
                // posts 8 or 9.
                gatt.disconnect();
            } catch (SecurityException e) {
                closeGatt();
                post(8);
            }
        }
    }

    /**
     * Drops the device without reporting, when the call ends.
     */
    public void clean() {
        // Closing without disconnecting first produces no state callback, so nothing is posted.
        stopScan();
        closeGatt();
        Device_Id = null;
    }

    private final Runnable scanTimeout = new Runnable() {
        @Override
        public void run() {
            // scanner is null when a match or failure has already stopped the scan, so no second
            // report is sent.
            if (scanner != null) {
                stopScan();
                post(9);
            }
        }
    };

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name;
            try {
                name = device.getName();
            } catch (SecurityException e) {
                return;
            }
            for (BtDeviceResp.BtItem item : DEVICE_LIST) {
                // Exact, case-sensitive match, and devices without a name are skipped; the first
                // list item that matches wins.
                if (name != null && name.equals(item.bluetooth_name)) {
                    stopScan();
                    target = item;
                    Device_Id = item.device_id;
                    try {
                        // With autoConnect false this is a single direct attempt; a failure
                        // arrives as a disconnected state.
                        gatt = device.connectGatt(AppUtil.getApp(), false, gattCallback);
                    } catch (SecurityException e) {
                        post(9);
                    }
                    return;
                }
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            stopScan();
            post(9);
        }
    };

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            try {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // Read before closeGatt resets the flag.
                    boolean wasConnected = connected;
                    closeGatt();
                    post(wasConnected ? 8 : 9);
                }
            } catch (SecurityException e) {
                closeGatt();
                post(9);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCharacteristic write = find(g, target == null ? null : target.wchannel_android);
            BluetoothGattCharacteristic read = find(g, target == null ? null : target.rchannel_android);
            // Disconnecting here leads to a disconnected callback, and since connected is still
            // false the result is 9.
            if (write == null) {
                disConnectBluetooth();
                return;
            }
            writeChannel = write;
            try {
                if (read != null) {
                    // Notifications need both the local flag and the remote descriptor to be set.
                    g.setCharacteristicNotification(read, true);
                    BluetoothGattDescriptor config = read.getDescriptor(CLIENT_CONFIG);
                    if (config != null) {
                        config.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                        g.writeDescriptor(config);
                    }
                }
            } catch (SecurityException e) {
                LogUtil.e("BTManager notify " + e);
            }
            // Reported as connected even when the read channel is missing or enabling
            // notifications failed.
            connected = true;
            post(7);
        }
    };

    /**
     * Returns the first characteristic with this UUID in any service; a null or malformed UUID
     * string gives null.
     */
    private static BluetoothGattCharacteristic find(BluetoothGatt g, String uuid) {
        if (uuid == null) return null;
        UUID id;
        try {
            id = UUID.fromString(uuid);
        } catch (IllegalArgumentException e) {
            return null;
        }
        for (BluetoothGattService service : g.getServices()) {
            BluetoothGattCharacteristic characteristic = service.getCharacteristic(id);
            if (characteristic != null) return characteristic;
        }
        return null;
    }

    private void stopScan() {
        HandlerUtil.removeCallBack(scanTimeout);
        if (scanner != null) {
            try {
                scanner.stopScan(scanCallback);
            } catch (SecurityException | IllegalStateException e) {
                LogUtil.e("BTManager stopScan " + e);
            }
            scanner = null;
        }
    }

    private void closeGatt() {
        if (gatt != null) {
            try {
                gatt.close();
            } catch (SecurityException e) {
                LogUtil.e("BTManager close " + e);
            }
        }
        // Resets all connection state even when close failed.
        gatt = null;
        writeChannel = null;
        target = null;
        connected = false;
    }

    private static void post(int action) {
        // postValue can be called from any thread, which the GATT callbacks need.
        LiveDataBus.get().with("blue_operate_local", BtMsgLocal.class).postValue(new BtMsgLocal(action));
    }
}
