/*
 * Lists bonded Bluetooth devices and devices found by discovery, and connects one of them as the
 * app's receipt printer. Rows are added only through addDevice, which skips known addresses and
 * keeps mDevices and mDataList index-aligned. Nothing here removes a row, so a position stays
 * valid while a connection is in progress. A connect click posts the device to the background
 * handler, where BluetoothPrinter.openPort runs, and a UI message with the result then updates
 * every row and the application-wide printer fields.
 */
package com.draratra.eshangle.ui.activity.my.setting;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.draratra.eshangle.app.EshangleApplication;
import com.draratra.eshangle.app.R;
import com.draratra.eshangle.data.enitity.PrinterListEnitity;
import com.draratra.eshangle.listener.ISelectItemListener;
import com.draratra.eshangle.ui.adapter.SelectPrinterAdapter;
import com.draratra.framework.base.BaseSwipeWorkerFragmentActivity;
import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 打印机设置：列出已配对和搜索到的蓝牙打印机，点"连接"打开打印机 0 号端口。
 * 连上后 EshangleApplication.printer 为该打印机，EshangleApplication.mGpService 可向它发 ESC 指令；断开后两者为 null。
 */
public class SelectPrinterActivity extends BaseSwipeWorkerFragmentActivity implements ISelectItemListener {

    /**
     * Background request to open the port; arg1 carries the row index and obj the BluetoothDevice.
     */
    private static final int MSG_BACK_CONNECT = 0;
    /**
     * UI result carrying the connected BluetoothPrinter in obj and the row index in arg1.
     */
    private static final int MSG_UI_CONNECT_SUCCESS = 1;
    /**
     * UI result after openPort failed; it carries only the row index.
     */
    private static final int MSG_UI_CONNECT_FAILED = 2;
    private static final int REQUEST_CODE_PERMISSION = 1;

    private BluetoothAdapter mBluetoothAdapter;
    /** 与 mDataList 一一对应 */
    private final List<BluetoothDevice> mDevices = new ArrayList<BluetoothDevice>();
    private final List<PrinterListEnitity> mDataList = new ArrayList<PrinterListEnitity>();
    private SelectPrinterAdapter mAdapter;
    /** 后台正在连接打印机 */
    private boolean mConnecting;

    /**
     * Registered in onCreate and unregistered in onDestroy. Found devices go through addDevice, so
     * a device already listed is not added again.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    addDevice(device);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction()) && mDevices.isEmpty()) {
                // The toast appears only when a scan ends with the list still empty, bonded
                // devices included.
                showToast(R.string.none_bluetooth_device_found);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_printer);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.setting_printerSetting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.btBluetoothScan).setOnClickListener(this);
        mAdapter = new SelectPrinterAdapter(mDataList, this);
        ((ListView) findViewById(R.id.lvPairedDevices)).setAdapter(mAdapter);

        // Null on hardware without Bluetooth, and every use in this class checks for that.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered before any scan can start, so no discovery result is missed.
        registerReceiver(mReceiver, filter);

        if (hasPermissions()) {
            loadBondedDevices();
        } else {
            ActivityCompat.requestPermissions(this, getPermissions(), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        // Stops a scan that is still running when the screen closes.
        cancelDiscovery();
        super.onDestroy();
    }

    /** 连接需要的运行时权限：Android 12 起是蓝牙连接/扫描，之前扫描需要定位 */
    private String[] getPermissions() {
        // On API 31 both Bluetooth permissions are requested; on API 30 only fine location is.
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[] { Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN };
        }
        return new String[] { Manifest.permission.ACCESS_FINE_LOCATION };
    }

    /**
     * True only when every permission from getPermissions is granted.
     */
    private boolean hasPermissions() {
        for (String permission : getPermissions()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // Bonded devices are loaded whatever the answer; without permission the
            // SecurityException is swallowed and no bonded device is added.
            loadBondedDevices();
        }
    }

    private void loadBondedDevices() {
        // Also covers Bluetooth being switched off, in which case nothing is listed and the toast
        // explains why.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            showToast(R.string.bluetooth_is_not_enabled);
            return;
        }
        try {
            for (BluetoothDevice device : mBluetoothAdapter.getBondedDevices()) {
                addDevice(device);
            }
        } catch (SecurityException e) {
            // 未授权时列表为空
        }
    }

    private void addDevice(BluetoothDevice device) {
        // Linear search by hardware address, which drops duplicates from repeated loads or
        // repeated scan results.
        for (BluetoothDevice added : mDevices) {
            if (added.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        String name = null;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            // 没有权限读名称时显示地址
        }
        PrinterListEnitity enitity = new PrinterListEnitity();
        // Falls back to the address when the name is null, empty or unreadable.
        enitity.setName(name == null || name.length() == 0 ? device.getAddress() : name);
        // A row is marked connected when the shared BluetoothPrinter holds an open socket to this
        // address, which is how a connection made on an earlier visit shows up.
        boolean connected = EshangleApplication.mGpService instanceof BluetoothPrinter
                && ((BluetoothPrinter) EshangleApplication.mGpService).isConnectedTo(device.getAddress());
        setConnected(enitity, connected);
        // Points the application's printer field at the new row object for the device that is
        // already connected.
        if (connected) {
            EshangleApplication.printer = enitity;
        }
        // Both lists are appended together, so index i is the same device in each.
        mDevices.add(device);
        mDataList.add(enitity);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Along with the flag, the row's button text becomes the disconnect label when connected and
     * the connect label otherwise.
     */
    private void setConnected(PrinterListEnitity enitity, boolean connected) {
        enitity.setConnected(connected);
        enitity.setStatus(getString(connected ? R.string.disconnect : R.string.connect));
    }

    /**
     * Called before a new scan, before connecting and on destroy; a missing scan permission
     * surfaces as the caught SecurityException.
     */
    private void cancelDiscovery() {
        try {
            if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            // 没有扫描权限时也没有在扫描
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                super.finishAnimationActivity();
                break;
            case R.id.btBluetoothScan:
                // A scan needs an enabled adapter and the permissions. Granting the permissions
                // here only loads bonded devices, and the user then taps scan again.
                if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
                    showToast(R.string.bluetooth_is_not_enabled);
                } else if (!hasPermissions()) {
                    ActivityCompat.requestPermissions(this, getPermissions(), REQUEST_CODE_PERMISSION);
                } else {
                    // Stops any running scan so that startDiscovery begins a fresh one.
                    cancelDiscovery();
                    try {
                        mBluetoothAdapter.startDiscovery();
                    } catch (SecurityException e) {
                        showToast(R.string.none_bluetooth_device_found);
                    }
                }
                break;
        }
    }

    /** 行上的按钮：已连接的断开，否则连接它（同时只连一台） */
    @Override
    public void selectClick(int position) {
        PrinterListEnitity enitity = mDataList.get(position);
        if (enitity.isConnected()) {
            // Disconnect is ignored while mConnecting is set, so the shared BluetoothPrinter is
            // not closed and cleared while the background openPort is using it.
            if (mConnecting) {
                return;
            }
            // After the socket is closed, mGpService and printer are both cleared and read null.
            if (EshangleApplication.mGpService instanceof BluetoothPrinter) {
                ((BluetoothPrinter) EshangleApplication.mGpService).closePort();
            }
            EshangleApplication.mGpService = null;
            EshangleApplication.printer = null;
            setConnected(enitity, false);
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Any scan is stopped before the connect attempt starts.
        cancelDiscovery();
        enitity.setStatus(getString(R.string.connecting));
        mAdapter.notifyDataSetChanged();
        Message msg = new Message();
        msg.what = MSG_BACK_CONNECT;
        // The row index and device travel with the message, and the UI reply uses the index to
        // pick the row.
        msg.arg1 = position;
        msg.obj = mDevices.get(position);
        // Set before posting and cleared by either UI result.
        mConnecting = true;
        sendBackgroundMessage(msg);
    }

    @Override
    protected void handleBackgroundMessage(Message msg) {
        super.handleBackgroundMessage(msg);
        switch (msg.what) {
            case MSG_BACK_CONNECT:
                Message uiMsg = new Message();
                uiMsg.arg1 = msg.arg1;
                // Reuses the installed BluetoothPrinter, so openPort first closes any current
                // connection; a new one is created only when none is installed.
                BluetoothPrinter printer = EshangleApplication.mGpService instanceof BluetoothPrinter
                        ? (BluetoothPrinter) EshangleApplication.mGpService : new BluetoothPrinter();
                try {
                    printer.openPort((BluetoothDevice) msg.obj);
                    uiMsg.what = MSG_UI_CONNECT_SUCCESS;
                    uiMsg.obj = printer;
                } catch (IOException e) {
                    uiMsg.what = MSG_UI_CONNECT_FAILED;
                } catch (SecurityException e) {
                    uiMsg.what = MSG_UI_CONNECT_FAILED;
                }
                sendUiMessage(uiMsg);
                break;
        }
    }

    @Override
    protected void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            case MSG_UI_CONNECT_SUCCESS:
                mConnecting = false;
                // Only the row at arg1 ends up connected and every other row is reset, since only
                // one printer is held.
                for (int i = 0; i < mDataList.size(); i++) {
                    setConnected(mDataList.get(i), i == msg.arg1);
                }
                // obj is the BluetoothPrinter from the background step, installed here as the
                // shared service.
                EshangleApplication.mGpService = (GpService) msg.obj;
                EshangleApplication.printer = mDataList.get(msg.arg1);
                mAdapter.notifyDataSetChanged();
                showToast(R.string.connected);
                break;
            case MSG_UI_CONNECT_FAILED:
                mConnecting = false;
                // 打开新端口前已关掉了原来的连接
                for (PrinterListEnitity enitity : mDataList) {
                    setConnected(enitity, false);
                }
                EshangleApplication.printer = null;
                EshangleApplication.mGpService = null;
                mAdapter.notifyDataSetChanged();
                showToast(R.string.printer_connect_failed);
                break;
        }
    }

    /**
     * 经蓝牙串口（SPP）连接的小票打印机，只有 0 号打印机；收到的 ESC 指令（Base64）原样写给打印机。
     */
    static class BluetoothPrinter implements GpService {

        /**
         * Service record UUID for the serial port profile, used to create the RFCOMM socket.
         */
        private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        /**
         * Returned by queryPrinterStatus whenever printer 0 has no connected socket; a connected
         * one gives 0.
         */
        private static final int STATUS_OFFLINE = 1;

        /**
         * The single Binder that asBinder returns for the object's whole lifetime.
         */
        private final Binder mBinder = new Binder();
        private BluetoothSocket mSocket;
        private OutputStream mOutputStream;
        private String mAddress;

        /** 关掉原来的连接，再连上 device */
        synchronized void openPort(BluetoothDevice device) throws IOException {
            // The old connection is closed first, so a failed connect leaves no connection at all
            // rather than the previous one.
            closePort();
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            try {
                socket.connect();
                mOutputStream = socket.getOutputStream();
            } catch (IOException e) {
                // On a failed connect the new socket is closed and the error rethrown before the
                // socket and address are recorded, so mSocket and mAddress stay null.
                socket.close();
                throw e;
            }
            // Socket and address are recorded only after both connect and getOutputStream succeed.
            mSocket = socket;
            mAddress = device.getAddress();
        }

        /**
         * Works when nothing is open, and the fields are cleared even if close throws.
         */
        synchronized void closePort() {
            if (mSocket != null) {
                try {
                    mSocket.close();
                } catch (IOException e) {
                    // 已断开
                }
            }
            mSocket = null;
            mOutputStream = null;
            mAddress = null;
        }

        /**
         * address must be non-null; it is compared with the recorded address only while the socket
         * reports connected.
         */
        synchronized boolean isConnectedTo(String address) {
            return mSocket != null && mSocket.isConnected() && address.equals(mAddress);
        }

        /** 小票打印机用 ESC 指令集（0） */
        @Override
        public int getPrinterCommandType(int index) {
            return 0;
        }

        @Override
        public synchronized int queryPrinterStatus(int index, int timeout) {
            // Index 0 with a connected socket gives 0, while index 1, or index 0 with no socket,
            // gives STATUS_OFFLINE.
            return index == 0 && mSocket != null && mSocket.isConnected() ? 0 : STATUS_OFFLINE;
        }

        @Override
        public synchronized int sendEscCommand(int index, String base64Command) {
            // Only printer 0 exists, so any other index, or no open stream, reports the port as
            // not open.
            if (index != 0 || mOutputStream == null) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            try {
                // The Base64 text is decoded to raw command bytes and flushed at once; every
                // outcome is returned as a GpCom.ERROR_CODE ordinal.
                mOutputStream.write(Base64.decode(base64Command, Base64.DEFAULT));
                mOutputStream.flush();
                return GpCom.ERROR_CODE.SUCCESS.ordinal();
            } catch (IOException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            } catch (IllegalArgumentException e) {
                return GpCom.ERROR_CODE.INVALID_PARAMETER.ordinal();
            }
        }

        @Override
        public IBinder asBinder() {
            return mBinder;
        }
    }
}
