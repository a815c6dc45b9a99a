// Stand-in for the Easemob chat SDK's EMEventListener: told of incoming messages.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
