package com.example.yyfunction.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.yyfunction.bean.Event;
import com.example.yyfunction.utils.EventBusUtil;
import com.pridero.library2019.base.BasePayActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the English screens that talk to a presenter (V its view, P its presenter). It keeps
 * the pay plumbing of BasePayActivity (the payBoxMenu field, request codes 14-18) and, when the
 * screen asks for it, receives the app's EventBus messages on the main thread from creation to
 * destruction, so a screen in the background still hears what the screens above it send.
 */
public abstract class MvpBaseActivity<V, P> extends BasePayActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    /**
     * Screens that handle events return true.
     */
    protected boolean isRegisterEventBus() {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusCome(Event event) {
        if (event != null) {
            receiveEvent(event);
        }
    }

    /**
     * One event for this screen; subclasses switch on its code.
     */
    protected void receiveEvent(Event event) {
    }
}
