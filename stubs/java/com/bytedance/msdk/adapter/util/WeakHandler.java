package com.bytedance.msdk.adapter.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the ad SDK's WeakHandler: a main-thread Handler that hands each message to an
 * IHandler it holds weakly, so a queued message never keeps its owner alive.
 */
public class WeakHandler extends Handler {

    public interface IHandler {
        void handleMsg(Message msg);
    }

    public final WeakReference<IHandler> owner;

    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        owner = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler handler = owner.get();
        if (handler != null) handler.handleMsg(msg);
    }
}
