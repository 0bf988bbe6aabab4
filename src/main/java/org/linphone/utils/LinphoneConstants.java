package org.linphone.utils;

import org.linphone.observer.store.impl.CallStateStoreImpl;
import org.linphone.observer.store.impl.MessageStateStoreImpl;
import org.linphone.observer.store.impl.ReceiveInfoStateStoreImpl;
import org.linphone.observer.store.impl.RegStateStoreImpl;
import org.linphone.observer.store.impl.testEchoValuesStoreImpl;

/**
 * Shared settings and event codes, plus static store instances that every caller of this class
 * sees.
 */
public class LinphoneConstants {

	// Linphone参数参数
	// region
	public static final String PROXY =  "pbx.example";
	public static final int PORT = 7887;
	/**
	 * Mutable and shared by all callers; it starts at 0, the same value as squirrelCallIdle.
	 */
	public static int callState = 0;
	/**
	 * Codes 0 to 27 form one sequence across call, registration, unlock, message and player
	 * events, and no two share a value, so a new code needs an unused number.
	 */
	public static final int squirrelCallIdle = 0;
	public static final int squirrelCallIncomingReceived = 1;// / < This state indicates an incoming call,accepted by the application */
	public static final int squirrelCallOutgoingInit = 2;// < An outgoing call is started  */
	public static final int squirrelCallOutgoingProgress = 3;// < An outgoing call is in progress */
	public static final int squirrelCallOutgoingRinging = 4;// < An outgoing call is ringing at remote end */
	public static final int squirrelCallOutgoingEarlyMedia = 5;// < An outgoing call is proposed early media */
	public static final int squirrelCallConnected = 6;// < Connected, the call is answered */
	public static final int squirrelCallStreamsRunning = 7;// < The media streams are established and running */
	public static final int squirrelCallPausing = 8;// < The call is pausing at the initiative of local end */
	public static final int squirrelCallPaused = 9;// < The call is paused, remote end has accepted the pause */
	public static final int squirrelCallResuming = 10;// < The call is being resumed by local end */
	public static final int squirrelCallRefered = 11;// / < The call is being transfered to another party,resulting in a new outgoing call to follow immediately */
	public static final int squirrelCallError = 12;// < The call encountered an error */
	public static final int squirrelCallEnd = 13;// < The call ended normally */
	public static final int squirrelCallPausedByRemote = 14;// < The call is paused by remote end */
	public static final int squirrelCallUpdatedByRemote = 15;// < The call's parameters change is requested by remote end, used for example when video is added by remote */
	public static final int squirrelCallIncomingEarlyMedia = 16;// < We are proposing early media to an incoming call */
	public static final int squirrelCallUpdating = 17;// < A call update has been initiated by us */
	public static final int squirrelCallReleased = 18;// < The call object is no more retained by the core */
	/**
	 * Registration codes continue after the last call code instead of restarting at 0.
	 */
	public static final int squirrelRegistrationProgress = 19;
	public static final int squirrelRegistrationOk = 20;
	public static final int squirrelRegistrationCleared = 21;
	public static final int squirrelRegistrationFailed = 22;
	public static final int squirrelHasUnlock = 23;
	public static final int squirrelMessageArrived = 24;
	public static final int squirrelMessageDelivered = 25;
	public static final int squirrelMessageNotDelivered = 26;
	public static final int  squirrelPlayerEof = 27;
	/**
	 * Each store is created once when the class loads. These fields are not final, so any
	 * assignment replaces the instance for every user.
	 */
	public static ReceiveInfoStateStoreImpl receiveInfoStateStoreImpl = new ReceiveInfoStateStoreImpl();
	public static RegStateStoreImpl resStateStore = new RegStateStoreImpl(); //注册状态
	public static CallStateStoreImpl callStateStoreImpl = new CallStateStoreImpl();
	public static MessageStateStoreImpl messageStateStoreImpl = new MessageStateStoreImpl(); //发送状态
	public static testEchoValuesStoreImpl testEchoValuesStoreImpl = new testEchoValuesStoreImpl();
    // endregion
}
