// Stand-in for the Easemob chat SDK's EMNotifierEvent: one incoming message handed to the
// EMEventListeners.
package com.easemob;

public class EMNotifierEvent {

    public enum Event {
        EventNewMessage,
        /** A message that arrived before the app said it was ready (EMChat.setAppInited). */
        EventOfflineMessage,
        EventNewCMDMessage
    }

    private final Event event;
    private final Object data;

    public EMNotifierEvent(Event event, Object data) {
        this.event = event;
        this.data = data;
    }

    /** The EMMessage that arrived. */
    public Object getData() {
        return data;
    }

    public Event getEvent() {
        return event;
    }
}
