/*
 * Reports how a third-party login ended: success with its entity, failure, or cancellation.
 */
package com.example.thirdsupport.callback;

import com.example.thirdsupport.RegisterEntity;

/**
 * 三方登录结果
 */
public interface ThirdLoginCallback {

    void onSuccess(RegisterEntity entity);

    void onFailure();

    void onCancel();
}
