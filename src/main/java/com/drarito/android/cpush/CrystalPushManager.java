/*
 * Keeps a single shared instance that owns one Paho MqttClient, and every public entry point is
 * static and goes through getInstance(). registerPush validates a config, builds the connect
 * options, connects and subscribes. publish wraps caller JSON in an envelope that names a target
 * client id, and messageArrived drops envelopes meant for other ids before handing the rest to the
 * receiver on the main thread. connectionLost starts a background task that reconnects every 10
 * seconds. Until registerPush succeeds, publish returns 0 and unsubscribe does nothing;
 * unregisterPush disconnects and clears the client, which also ends any running reconnect task on
 * its next tick.
 */
package com.drarito.android.cpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CrystalPushManager implements MqttCallback{
    /**
     * Set on every registerPush call, even one that fails validation; isNetworkConnected reads it,
     * and a missing context ends in its catch with false.
     */
    private static Context context;

    /**
     * Hold the last arrived message and topic; each posted delivery keeps its own, so a second
     * arrival before it runs does not replace it.
     */
    public CrystalMessage mMessage;
    /**
     * Filled by connectionLost on each lost connection and always carries error code 32110.
     */
    public CrystalOutException mCause;
    public ICrystalDeliveryToken mToken;
    public String mTopic;

    private MqttClient client;
    private CrystalPushConfig config;
    private MqttConnectOptions options;
    private static CrystalPushManager instance;
    private CrystalPushBaseReceiver callback;
    private static final String TAG = "itv.mqtt";

    private String version = "-ver:2017070601-";

    /**
     * Bound to the main looper, so receiver callbacks posted by messageArrived run on the UI
     * thread instead of the Paho callback thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * At most one reconnect task exists; null or shut down means none is running.
     */
    private ScheduledExecutorService scheduler = null;
    private CrystalPushManager(){
    }
    
    /**
     * False when no client exists: before registration, after a failed registration, or after
     * unregisterPush. Calling it also creates the instance if there is none.
     */
    public static Boolean GetConnectStatus(){
    	return getInstance().client==null?false:getInstance().client.isConnected();
    }

    /**
     * Called only by the reconnect task. It subscribes again after each connect, and failures are
     * only printed, so the next tick simply retries.
     */
    private void connect(){
        try {
            client.connect(options);
            subscribeToTopic(config.getSubject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static CrystalPushManager getInstance(){
        if(instance==null){
            instance = new CrystalPushManager();
        }
        return instance;
    }

    private boolean isNetworkConnected(){
    	boolean connected = false;
    	try{
	        ConnectivityManager cm = (ConnectivityManager) context
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo ni = cm.getActiveNetworkInfo();
	        
	        // A network that is still connecting already counts as connected.
	        if(ni!=null && ni.isConnectedOrConnecting()){
	        	connected = true;
	        }
	        
	        Log.d("CrystalPush","bool="+connected);
        }catch(Exception e){
           e.printStackTrace();
           Log.d("CrystalPush","Exception="+e.toString());
        }
        return connected;
    }

    private void log(String message){
        Log.i("CrystalPush",message);
    }

    /**
     * Returns 1 on success and 0 otherwise, including silently when there is no client or it is
     * disconnected. Messages are never published as retained.
     */
    private int publish(String subject,String message,int qos){
    	int status = 0;
        if(client!=null) {
        	if (!GetConnectStatus()) {
                Log.d(TAG, "mqtt connected error");
                return status;
            }
            try {
                // The bytes come from the platform default charset.
                client.publish(subject, message.getBytes(), qos, false);
                status = 1;
            } catch (MqttPersistenceException e) {
                log(e.getMessage());
                e.printStackTrace();
                status = 0;
            } catch (MqttException e) {
                log(e.getMessage());
                e.printStackTrace();
                status = 0;
            }
        }
        return status;
    }

    /**
     *
     * @param target_ClientId the target's clientId.
     * @param targetSubject the subject will send.
     * @param  messageJSON "{"meassge_type":"str","meassge_action":"str","message_body":"str"}".
     * @return 1 on success, 0 otherwise
     */

    public static int publish(String target_ClientId , String targetSubject , String messageJSON){
        // Defaults to QoS 1.
        return publish(target_ClientId,targetSubject,messageJSON,1);
    }

    /**
     *
     * @param target_ClientId the target's clientId.
     * @param targetSubject the subject will send.
     * @param messageJSON "{"meassge_type":"str","meassge_action":"str"}".
     * @param qos Quality of Service,qos is only 0,1,2;
     * @return 1 on success, 0 otherwise
     */
    public static int publish(String target_ClientId , String targetSubject , String messageJSON , int qos){
        // "*" is accepted by CrystalMessage.verify on every receiver, so an empty target
        // broadcasts to all subscribers of the topic.
        if(TextUtils.isEmpty(target_ClientId)){
            target_ClientId = "*";
        }
        // messageJSON is inserted raw, not quoted, so it must itself be valid JSON, and the client
        // id is not escaped. Example: target "dev1" with {"a":1} gives
        // {"clientid":"dev1","content":{"a":1}}.
        String message = "{\"clientid\":\""+target_ClientId+"\",\"content\":"+messageJSON+"}";
        return getInstance().publish(targetSubject,message,qos);
    }

    private int register(CrystalPushConfig config,CrystalPushBaseReceiver callback) {
        log("CrystalPushManager register start" + version);
        this.config = config;
        try {
            log("CrystalPushManager register (new CrystalClient)");
            this.callback = callback;
            // The server URI is built as "tcp://host:port" from the configured host name.
            client = new MqttClient("tcp://" + this.config.getHost() + ":" + this.config.getPort(), this.config.getClientId(), new MemoryPersistence());
            options = new MqttConnectOptions();
            // keepalived true turns clean session off, so the broker keeps the session across
            // reconnects.
            options.setCleanSession(!this.config.getKeepalived());
            // Empty credentials are left unset instead of being sent as empty strings.
            if (!TextUtils.isEmpty(this.config.getUsername())) {
                options.setUserName(this.config.getUsername());
            }
            if (!TextUtils.isEmpty(this.config.getPassword())) {
                options.setPassword(this.config.getPassword().toCharArray());
            }
            // Waits at most 10 seconds for the connection to be established.
            options.setConnectionTimeout(10);
            options.setKeepAliveInterval(this.config.getKeepAlive());
            // The will is published with QoS 1 and retained, and the broker sends it on the
            // monitor subject when this client drops without a clean disconnect.
            if (this.config.getMonitor()) {
                options.setWill(this.config.getMonitorSubject(), this.config.getMonitorMessage(), 1, true);
            }
            // The callback is set before connecting so that messages arriving right after the
            // subscription reach messageArrived.
            client.setCallback(this);
            client.connect(options);
            subscribeToTopic(this.config.getSubject());

            log("CrystalPushManager register end");
            log("CrystalPushManager register ErrorCode=1");
        } catch (Exception e) {
            // Any failure while building the client, connecting or subscribing clears the client
            // and options, so GetConnectStatus reports false. No reconnect task is started here.
            client = null;
            options = null;
            log("CrystalPushManager register ErrorCode=-999");
            e.printStackTrace();
            return  -999;
        }
        return 1;
    }

    /**
     * 注册推送
     * @param config 推送配置.
     * @param callback 推送回调.
     * @return 1 on success, negative error code otherwise
     */
    public static int registerPush (CrystalPushConfig config,CrystalPushBaseReceiver callback,Context mcontext) {
        context = mcontext;
        try{
            // Checks run in order, and the first failure wins: -1 for an empty host, -2 for a port
            // outside 1024–65535 (1883 passes, 80 gives -2), -3 for a null topic array, -4 for an
            // empty client id. A null config throws and ends as -999.
            if (TextUtils.isEmpty(config.getHost())) {
                Log.d("CrystalPush","CrystalPushManager register ErrorCode=-1");
                return -1;
            }
            if (config.getPort() < 1024 || config.getPort() > 65535) {
                Log.d("CrystalPush","CrystalPushManager register ErrorCode=-2");
                return -2;
            }
            if (config.getSubject() == null) {
                Log.d("CrystalPush","CrystalPushManager register ErrorCode=-3");
                return -3;
            }
            if (TextUtils.isEmpty(config.getClientId())) {
                Log.d("CrystalPush","CrystalPushManager register ErrorCode=-4");
                return -4;
            }
            return getInstance().register(config,callback);
        }catch(Exception e){
            Log.d("CrystalPush","CrystalPushManager register ErrorCode=-999");
            e.printStackTrace();
            return -999;
        }

    }

    /**
     * 注册推送
     * @param host mqtt host.
     * @param port mqtt port.
     * @param subject topic.
     * @param clientId clientId.
     * @param username username.
     * @param password password.
     * @param keepalived whether cleansession or not.
     * @param callback  Push Callback.
     * @param context global context.
     * @return 1 on success, negative error code otherwise
     */

    public static int registerPush(String host,int port,String subject,String clientId,
                                   String username,String password,boolean keepalived,CrystalPushBaseReceiver callback,Context context){
        // Wraps the single topic in a one-element array before delegating.
        return registerPush(new CrystalPushConfig(host,port,new String[]{subject},clientId,username,password,keepalived),callback,context);

    }

    /**
     *
     * @param host mqtt server host.
     * @param port mqtt server port, must be between 1024 and 65535.
     * @param subjects the themes want to subscribe,can be multiply subjects.
     * @param clientId the device clientId, non-"".
     * @param username the username ,"" is valid.
     * @param password the username's password,"" is valid.
     * @param keepalived set true to keep the session (no clean session), or set false.
     * @param callback Push Callback
     * @param context Global Context.
     * @return 1 on success, negative error code otherwise
     */
    public static int registerPush(String host,int port,String[] subjects,String clientId,
                                   String username,String password,boolean keepalived,CrystalPushBaseReceiver callback,Context context){
        return registerPush(new CrystalPushConfig(host,port,subjects,clientId,username,password,keepalived),callback,context);

    }

    /**
     * Sleeps 3 seconds on the calling thread, which is the connectionLost callback thread. If a
     * task is already running it returns, so only one retry loop exists at a time.
     */
    private void startReconnect() throws InterruptedException {
        Thread.sleep(3000);
        if(scheduler != null && !scheduler.isShutdown()){
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        // Retries every 10 s until the client reports connected or has been unregistered; connect()
        // also subscribes again, because a clean session loses subscriptions.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
               // Reads the field once, so an unregister that sets it to null cannot cause
               // isConnected to be called on null between the check and the call.
               MqttClient current = client;
               // A null client counts as finished, so an unregister also stops the loop.
               boolean status = current == null || current.isConnected();
                if(!status) {
                    connect();
                }else{
                    // Clearing the field lets the next connectionLost create a new task.
                    scheduler.shutdown();
                    scheduler = null;
                }
            }
        }, 0 , 10 * 1000, TimeUnit.MILLISECONDS);

    }

    /**
     * When the client is not connected this only logs and throws nothing.
     */
    private void subscribeToTopic(String[] subjects) throws MqttException {
        if (this.client != null && this.client.isConnected()) {
            this.client.subscribe(subjects);
        } else {
            log("Connection error"+"No connection");
        }
    }

    /**
     * 关闭订阅的主题
     * @param subject single topic
     */
    public static void unSubscribe(String subject){
        getInstance().unsubscribe(subject);
    }

    /**
     * 关闭订阅的主题
     * @param subjects multiply topic
     */
    public static void unSubscribe(String[] subjects){
        getInstance().unsubscribe(subjects);
    }

    /**
     * If disconnect throws, the fields are not cleared, so the client stays in place and false is
     * returned.
     */
    private Boolean unregister(){
        try{
            log("CrystalPushManager unregister start");
            if(client!=null){
                client.disconnect();
            }
            client = null;
            options = null;
            callback = null;
            log("CrystalPushManager unregister end");
            return  true;
        }catch(Exception e){
            log("CrystalPushManager unregister Error");
            e.printStackTrace();
            return  false;
        }
    }

    /**
     * 注销推送
     */
    public static Boolean unregisterPush(){
        return getInstance().unregister();
    }

    /**
     * Failures are only printed, and nothing happens when there is no client.
     */
    private void unsubscribe(String subject){
        if (this.client != null) {
            try {
                this.client.unsubscribe(subject);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }


    private void unsubscribe(String[] subjects){
        if (this.client != null){
            try {
                this.client.unsubscribe(subjects);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        try{
            mCause = new CrystalOutException(cause.getMessage());
            mCause.setErrorCode(32110);
            log("connectionLost " + mCause.getMessage() + ",will reconnect later");
            if(callback!=null) {
                callback.connectionLost(mCause);
            }
            // The receiver is told before reconnecting begins, and this call then blocks the
            // callback thread for the 3-second sleep.
            startReconnect();
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {

    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        // With no receiver registered, arriving messages are dropped without being parsed.
        if(callback!=null){
            mTopic = topic;
            mMessage = new CrystalMessage(message);
            // Accepts the envelope only when its clientid is "*" or equals this device's id; any
            // other id is dropped after a debug log.
            if(!mMessage.verify(config.getClientId())){
                return;
            }
            final CrystalMessage arrived = mMessage;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        log("messageArrived");
                        callback.messageArrived(topic,arrived);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }



    
}
