/*
 * Stand-in for kymjs aframe's BaseActivity: setRootView, then the @BindView fields are filled
 * (widgetClick listens where click = true), then initWidget. It keeps KJActivityManager's stack.
 */
package org.kymjs.aframe.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.KJActivityManager;

import java.lang.reflect.Field;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

    public abstract void setRootView();

    protected void initWidget() {
    }

    public void widgetClick(View v) {
    }

    @Override
    public void onClick(View v) {
        widgetClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KJActivityManager.create().addActivity(this);
        setRootView();
        bindViews();
        initWidget();
    }

    private void bindViews() {
        for (Class<?> c = getClass(); c != BaseActivity.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind == null) {
                    continue;
                }
                View view = findViewById(bind.id());
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (bind.click()) {
                    view.setOnClickListener(this);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        KJActivityManager.create().removeActivity(this);
        super.onDestroy();
    }

    public void showActivity(Activity from, Class<?> to) {
        from.startActivity(new Intent(from, to));
    }

    public void skipActivity(Activity from, Class<?> to) {
        showActivity(from, to);
        from.finish();
    }
}
