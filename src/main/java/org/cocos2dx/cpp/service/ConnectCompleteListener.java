package org.cocos2dx.cpp.service;

/**
 * An action queued by GoogleServiceDelegate while signed out; it runs once sign-in succeeds.
 */
public interface ConnectCompleteListener {
    void OnConnectCompleteListener();
}
