/*
 * Process-wide singleton through which app code starts, binds and messages the core service. Each
 * getInstance call re-checks Bluetooth: when the adapter is off it asks an Activity caller to
 * enable it, and otherwise it starts and binds the service unless it is already marked bound.
 * CoreServiceConnection fills mServiceMessenger once binding completes. Each sendMsgToService
 * overload sends only while that messenger is set, and prints and swallows RemoteException.
 */
package com.zalrivan.care.location.telecontroller;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.Toast;

import com.zalrivan.care.location.R;

public class CoreServiceManager {
	
	/**
	 * Request code given to startActivityForResult with the enable-Bluetooth intent.
	 */
	public static final int REQUEST_ENABLE_CODE = 100;
    private static CoreServiceManager mInstance;
    
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    
    private boolean isDeviceBleSupported = false;
    boolean mIsBound = false;//whether the ble service is running
    private Messenger mReplyMessenger;
    Messenger mServiceMessenger;
    
    /**
     * One connection object is reused for every bind, and its callbacks write the messenger and
     * the bound flag back into this manager.
     */
    public ServiceConnection mWirelessLoseCoreServiceConnection = new CoreServiceConnection(this);
    
    private CoreServiceManager(Context context){
    	mContext = context.getApplicationContext();
    }
    
    private void bindWLService() {
    	Intent intent = new Intent(mContext, WirelessLoseCoreService.class);
    	mContext.startService(intent);
    	// Starting the service as well as binding it keeps it alive after clients unbind, and
    	// BIND_AUTO_CREATE lets the bind create the service if needed.
    	mContext.bindService(intent, mWirelessLoseCoreServiceConnection, Context.BIND_AUTO_CREATE);
    }
    
    /**
     * Only the application context is kept, so the binding lives with the process. Every call
     * re-checks Bluetooth from the given context and may bind the service.
     */
    public static CoreServiceManager getInstance(Context context) {
    	if (mInstance == null){
    		mInstance = new CoreServiceManager(context);
    	}
    	mInstance.checkBleAdapterEnabled(context);
    	return mInstance;
    }
    
    /**
     * asks to enable the bluetooth when it is off, otherwise starts the core service if it is not bound yet.
     */
    public void checkBleAdapterEnabled(Context context) {
    	mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter means the device has no Bluetooth, so it falls to the else branch, where
        // startCoreService shows the unsupported toast.
        if(mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
            Intent requestBleEnableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Only an Activity can host the request, so for any other context nothing is prompted
            // and nothing is started.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(
                        requestBleEnableIntent, REQUEST_ENABLE_CODE);
            }
        }else{
        	if(!mIsBound)
        		startCoreService();
        }
    }
    
    /**
     * return the default bluetooth adapter.
     * @return BluetoothAdapter
     */
    public BluetoothAdapter getBluetoothAdapter(){
    	return mBluetoothAdapter;
    }
    
    public boolean isCoreServiceRun(){
    	return mIsBound;
    }
    
    /**
     * mServiceMessenger is set only in onServiceConnected. A message sent before that is dropped.
     */
    public void sendMsgToService(int what){
        try {
            Message msgMessage = Message.obtain(null, what);
            // replyTo stays null until setReplyMessenger is called; the service's incoming handler
            // copies it into mClientMessenger for register and get-state messages.
            msgMessage.replyTo = mReplyMessenger;
            if (mServiceMessenger != null)
                mServiceMessenger.send(msgMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void sendMsgToService(int what,int arg1,int arg2){
        try {
            Message msgMessage = Message.obtain(null, what);
            msgMessage.replyTo = mReplyMessenger;
            // The service's incoming handler reads arg1 as the new loss distance for
            // MSG_WL_CORE_UPDATE_LOSS_DISTANCE; neither service handler reads arg2.
            msgMessage.arg1 = arg1;
            msgMessage.arg2 = arg2;
            if (mServiceMessenger != null)
                mServiceMessenger.send(msgMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void sendMsgToService(int what,Object obj){
        try {
            Message msgMessage = Message.obtain(null, what);
            msgMessage.replyTo = mReplyMessenger;
            msgMessage.obj = obj;
            if (mServiceMessenger != null)
                mServiceMessenger.send(msgMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    public void sendMsgToService(Message msgMessage){
        try {
            if (mServiceMessenger != null)
                mServiceMessenger.send(msgMessage);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Call this before sending register or get-state messages, because those hand replyTo to the
     * service as its client messenger.
     */
    public void setReplyMessenger(Messenger messenger) {
        mReplyMessenger = messenger;
    }
    
    /**
     * start the ble service.
     */
    public void startCoreService(){
        if(mBluetoothAdapter == null){
            Toast.makeText(mContext.getApplicationContext(), R.string.msg_does_not_support_ble, Toast.LENGTH_SHORT).show();
        }else if(mBluetoothAdapter.isEnabled()){
            bindWLService();
            // The flag turns true as soon as the bind is requested, before onServiceConnected
            // supplies the messenger, so isCoreServiceRun can report true while sends are still
            // skipped.
            mIsBound = true;
        }else{
            Toast.makeText(mContext.getApplicationContext(), R.string.msg_please_enable_bluetooth, Toast.LENGTH_SHORT).show();
        }
    }
}
