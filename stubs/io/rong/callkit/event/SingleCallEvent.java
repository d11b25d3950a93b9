// Stand-in for RongCloud CallKit (io.rong.callkit.event): the EventBus event of a one-to-one call's state.
package io.rong.callkit.event;

public class SingleCallEvent {
    public static final String RECEIVE_CALL = "receive_call";
    public static final String CALL_DISCONNECTED = "call_disconnected";
    private final String type;
    private final String targetId;

    public SingleCallEvent(String type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public String getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }
}
