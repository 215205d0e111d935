/*
 * Tracks whether a wired headset or a Bluetooth audio device is connected and reports the combined
 * state to one DeviceStateListener. register reads the current Bluetooth state once, tells the
 * listener, then subscribes to headset-plug and Bluetooth headset broadcasts. onReceive updates
 * headsetPlugged or bluetoothConnected and calls the listener only when a flag actually changes.
 * register, unregister, setListener and onReceive are synchronized on the receiver, so state
 * updates and listener calls do not interleave. The listener must be set before register to
 * receive the initial state.
 */
package com.pridelix.StreamPusher.audio.filter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.PermissionChecker;

import com.pridelix.StreamPusher.StreamManager;
import com.pridelix.StreamPusher.eventbus.ErrorReporter;
import com.pridelix.StreamPusher.utils.ALog;

public class AudioDevicesStateReceiver extends BroadcastReceiver {

    // 设备状态监听器
    private DeviceStateListener listener = null;
    /**
     * Application context the receiver is registered on; null means not registered, which makes
     * unregister do nothing.
     */
    private Context context = null;
    // 耳机是否已经连接
    private boolean headsetPlugged = false;
    // 蓝牙是否连接
    private boolean bluetoothConnected = false;

    public synchronized void unregister() {
        if (context != null) {
            context.unregisterReceiver(this);
            context = null;
        }
    }

    public synchronized void register(Context context) {
        if (context == null) return;
        // 检测是否已经授予Bluetooth权限
        final boolean granted = PermissionChecker.checkCallingOrSelfPermission(StreamManager.appContext, Manifest.permission.BLUETOOTH)
                == PermissionChecker.PERMISSION_GRANTED;
        // Without the Bluetooth permission the adapter is not queried, error code 5311 is
        // reported, and bluetoothConnected keeps its previous value, but the receiver is still
        // registered below.
        if (!granted) {
            ALog.e("AudioDevicesStateReceiver", "Without permission of Bluetooth !");
            ErrorReporter.obtain(5311).message("Without permission of Bluetooth !").report();
        } else {
            // 获取蓝牙适配器
            final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            // A missing or disabled adapter counts as no Bluetooth connection.
            if (adapter == null || !adapter.isEnabled()) {
                bluetoothConnected = false;
            } else {
                final int a2dpState = adapter.getProfileConnectionState(BluetoothProfile.A2DP);
                final int headsetState = adapter.getProfileConnectionState(BluetoothProfile.HEADSET);
                // A2DP is checked before HEADSET and -1 means neither is connected; e.g. A2DP
                // disconnected with HEADSET connected yields HEADSET, so bluetoothConnected
                // becomes true.
                final int bluetoothDevice = a2dpState == BluetoothProfile.STATE_CONNECTED
                        ? BluetoothProfile.A2DP
                        : (headsetState == BluetoothProfile.STATE_CONNECTED
                        ? BluetoothProfile.HEADSET
                        : -1);
                // 有设备连接
                if (bluetoothDevice != -1) {
                    bluetoothConnected = true;
                } else if (bluetoothDevice == -1) {
                    bluetoothConnected = false;
                }
            }
        }
        // 通知当前设备连接状态
        if (listener != null) {
            listener.onConnectionChanged(isAnyDeviceConnected());
        }
        // The application context is stored so unregister removes the receiver from the same
        // context it was registered on.
        this.context = context.getApplicationContext();
        final IntentFilter filter = new IntentFilter();
        // 注册蓝牙状态监听
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        this.context.registerReceiver(this, filter);
    }

    public interface DeviceStateListener {
        /**
         * 连接状态发生变化
         * @param isConnectedNow true-产生了新设备连接，false-无设备连接
         */
        void onConnectionChanged(boolean isConnectedNow);
    }

    public synchronized void setListener(DeviceStateListener listener) {
        this.listener = listener;
    }

    public boolean isAnyDeviceConnected() {
        return headsetPlugged || bluetoothConnected;
    }


    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        boolean connected = false;
        if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // The plug broadcast's state extra is 1 when plugged, and a missing extra counts as
            // unplugged; an unchanged value returns before both the listener call and the log.
            connected = intent.getIntExtra("state", 0) == 1;
            if (headsetPlugged == connected) return;
            headsetPlugged = connected;
            if (listener != null) {
                listener.onConnectionChanged(isAnyDeviceConnected());
            }
        } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
            // The audio state can only mark bluetoothConnected as connected; only the connection
            // state marks it as disconnected.
            connected = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                    BluetoothHeadset.STATE_AUDIO_DISCONNECTED) == BluetoothHeadset.STATE_AUDIO_CONNECTED;
            if (!connected || bluetoothConnected) {
                return;
            }
            bluetoothConnected = connected;
            if (listener != null) {
                listener.onConnectionChanged(isAnyDeviceConnected());
            }
        } else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            connected = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED)
                    == BluetoothHeadset.STATE_CONNECTED;
            // Unlike the audio state, the connection state can set the flag either way, e.g.
            // STATE_DISCONNECTED while connected clears it and notifies.
            if (bluetoothConnected == connected) {
                return;
            }
            bluetoothConnected = connected;
            if (listener != null) {
                listener.onConnectionChanged(isAnyDeviceConnected());
            }
        }
        // Reached only when a flag changed or when the action matched none of the branches.
        ALog.i("AudioDevicesStateReceiver", "action : " + action + " , connected : " + connected);
    }
}
