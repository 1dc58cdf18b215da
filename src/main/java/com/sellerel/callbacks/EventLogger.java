/*
 * Callback that takes an event's name, initiator, trigger link, data and page name, all as
 * strings.
 */
package com.sellerel.callbacks;

public interface EventLogger {
    void logEvent(String name,String initiator,String triggerLink,String data,String pagename);
}
